/*
 * Serializable request where phone and code can be reassigned after construction, but authId
 * cannot.
 */
package com.norvavel.go.repo.remote.entities.req

import java.io.Serializable

data class LoginByWechatReq(
    val authId: String = "",
    var phone: String = "",
    var code: Int = 0
): Serializable
