package com.norvavel.go.repo.remote.entities.req

import java.io.Serializable

/**
 * 发送验证码
 */
data class SmsCodeReq(
    val phone: String = "",
    val type: Int = 0,
) : Serializable
