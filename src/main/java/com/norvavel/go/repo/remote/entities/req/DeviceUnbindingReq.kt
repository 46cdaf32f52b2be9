/*
 * Serializable pair of user and device ids; both must be passed, since neither has a default.
 */
package com.norvavel.go.repo.remote.entities.req

import java.io.Serializable

data class DeviceUnbindingReq(
    val userId: String,
    val deviceId:String
):Serializable
