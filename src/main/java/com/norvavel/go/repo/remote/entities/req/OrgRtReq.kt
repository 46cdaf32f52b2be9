/*
 * Serializable user id and name, where only name can be reassigned after construction.
 */
package com.norvavel.go.repo.remote.entities.req

import java.io.Serializable

data class OrgRtReq (
    val userId: String = "",
    var name: String = ""
): Serializable
