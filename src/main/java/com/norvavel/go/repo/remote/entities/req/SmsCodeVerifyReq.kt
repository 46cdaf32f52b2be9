package com.norvavel.go.repo.remote.entities.req

/**
 * 短信验证码验证
 */
data class SmsCodeVerifyReq(
    val type: Int = 0,
    val phone: String = "",
    val code: Int = 0
)
