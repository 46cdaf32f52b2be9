/*
 * Serializable pair of userId and name, both defaulting to empty strings.
 */
package com.norvavel.go.repo.remote.entities.req

import java.io.Serializable

data class DeviceBindingReq(
    val userId: String = "",
    val name: String = ""
) : Serializable
