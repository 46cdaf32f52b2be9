/*
 * Requests an SMS verification code for a phone number inside withRetry, sending the SmsType's
 * value in an SmsCodeReq and returning the response data.
 */
package com.norvavel.go.repo.remote.data

import com.norvavel.go.exceptions.ApiException
import com.norvavel.go.repo.remote.api.SmsService
import com.norvavel.go.repo.remote.entities.SmsType
import com.norvavel.go.repo.remote.entities.req.SmsCodeReq
import com.norvavel.go.repo.remote.entities.rsp.SmsCodeRsp
import com.norvavel.go.repo.remote.extensions.withRetry
import javax.inject.Inject
import retrofit2.await

/**
 * 获取短信验证码
 */
class GetSmsCodeSource @Inject constructor(private val smsService: SmsService) {

    suspend fun sendSmsCode(type: SmsType, phone: String): SmsCodeRsp = withRetry {
        val rsp = smsService.send(SmsCodeReq(phone, type.value)).await()
        // Any code other than 1 becomes an ApiException that carries the server's message and
        // code.
        if (rsp.code != 1) {
            throw ApiException(rsp.msg ?: "", rsp.code)
        }
        // Success with a null data field throws here rather than returning null.
        return@withRetry rsp.data!!
    }
}
