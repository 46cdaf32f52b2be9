/*
 * Serializable account and password pair, both defaulting to empty strings.
 */
package com.norvavel.go.repo.remote.entities.req

import java.io.Serializable

data class LoginByPwdReq (
    val account: String = "",
    val password: String = ""
): Serializable
