/*
 * Serializable phone and integer code pair, defaulting to an empty string and zero.
 */
package com.norvavel.go.repo.remote.entities.req

import java.io.Serializable

data class LoginBySmsCodeReq(
    val phone: String = "",
    val code: Int = 0
): Serializable
