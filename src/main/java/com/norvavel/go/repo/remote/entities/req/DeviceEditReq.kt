/*
 * Serializable request of user and device ids plus optional customName and sdStatus, which default
 * to null.
 */
package com.norvavel.go.repo.remote.entities.req

import java.io.Serializable

data class DeviceEditReq (
    val userId: String = "",
    val deviceId: String = "",
    val customName: String? = null,
    val sdStatus: Int ? = null,
): Serializable
