package com.norvavel.go.repo.remote.entities.req

import java.io.Serializable

/**
 * 激活设备
 */
data class DeviceActiveReq(
    val userId: String = "",
    val deviceId: String = ""
) : Serializable
