package com.norvavel.go.repo.remote.entities.req

import java.io.Serializable

/**
 * 连接设备
 */
data class DeviceConnectedReq(
    val userId: String = "",
    val deviceId: String = "",
    val patientId: String = ""
) : Serializable
