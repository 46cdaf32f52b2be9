/*
 * Declares the token login and the wx check. token sends the fixed Basic credential held in h as
 * its Authorization header unless the caller passes another value.
 */
package com.norvavel.go.repo.remote.api

import com.norvavel.go.repo.remote.entities.Response
import com.norvavel.go.repo.remote.entities.req.LoginReq
import com.norvavel.go.repo.remote.entities.req.WxCheckReq
import com.norvavel.go.repo.remote.entities.rsp.LoginRsp
import com.norvavel.go.repo.remote.entities.rsp.WxCheckRsp

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface OauthService {

    @POST(url)
    fun token(
        @Header("Authorization") header: String = h,
        @Body req: LoginReq
    ): Call<Response<LoginRsp>>


    @POST("go-api/oauth/wx/check")
    fun wxCheck(
        @Body req: WxCheckReq
    ): Call<Response<WxCheckRsp>>


    companion object {
        // This is held as a const because annotation arguments, such as the POST path above, must
        // be compile-time constants.
        const val url = "go-api/oauth/token"

        // Basic authorization header for the token endpoint
        const val h =
            "Basic QU9DMnZSSThHaHdLREFEQUpid0F3Sms5QUtDWVBSSU1BS0NBUHdEQTd6c0F3SDo2R2h3S0RBQkF4RDBBNEk="
    }

}
