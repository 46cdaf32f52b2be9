/*
 * Organization entry with an id and a name, both defaulting to empty.
 */
package com.norvavel.go.repo.remote.entities.rsp

import java.io.Serializable

data class OrgRsp(
    val orgId: String = "",
    val name: String = ""
) : Serializable
