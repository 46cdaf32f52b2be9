/*
 * Declares a single POST that sends an SmsCodeReq as the request body and returns an SmsCodeRsp.
 */
package com.norvavel.go.repo.remote.api

import com.norvavel.go.repo.remote.entities.Response
import com.norvavel.go.repo.remote.entities.req.SmsCodeReq
import com.norvavel.go.repo.remote.entities.rsp.SmsCodeRsp

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface SmsService {
    @POST("go-api/sms/send")
    fun send(@Body req: SmsCodeReq): Call<Response<SmsCodeRsp>>
}
