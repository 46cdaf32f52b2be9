/*
 * Serializable request carrying an org id, name, phone and integer code, defaulting to empty
 * strings and zero.
 */
package com.norvavel.go.repo.remote.entities.req

import java.io.Serializable

data class LoginByOrgReq (
    val orgId: String = "",
    val name: String = "",
    val phone: String = "",
    val code: Int = 0
): Serializable
