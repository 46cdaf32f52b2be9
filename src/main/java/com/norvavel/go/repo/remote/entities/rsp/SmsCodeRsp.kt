/*
 * Holds a phone, an integer expiredIn and a sendTime that defaults to the moment of construction.
 */
package com.norvavel.go.repo.remote.entities.rsp

import java.io.Serializable
import java.util.Date

data class SmsCodeRsp(
    val phone: String = "",
    val expiredIn: Int = 0,
    val sendTime: Date = Date()
) : Serializable
