/*
 * Login response with access and refresh tokens, expiry values and an optional account; every
 * field has a default.
 */
package com.norvavel.go.repo.remote.entities.rsp

import com.norvavel.go.repo.remote.entities.AccountDetail
import java.io.Serializable

data class LoginRsp(
    var accessToken: String = "",
    var refreshToken: String = "",
    var refreshExpired: Long = 0,
    var expired: Int = 0,
    var account: AccountDetail? = null
) : Serializable
