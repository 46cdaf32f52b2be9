/*
 * Serializable request holding user, device and patient ids, each defaulting to an empty string.
 */
package com.norvavel.go.repo.remote.entities.req

import java.io.Serializable

data class DeviceDisConnectReq (
    val userId: String = "",
    val deviceId: String = "",
    val patientId: String = ""
): Serializable
