/*
 * Reports the active device's id to the server as connected when connected holds true, and as
 * disconnected otherwise, including when it is null.
 */
package com.norvavel.go.ui.main.viewmodel

import com.norvavel.cpp.lib.db.loginAccountId
import com.norvavel.go.repo.remote.entities.req.DeviceConnectedReq
import com.norvavel.go.repo.remote.entities.req.DeviceDisConnectReq

suspend fun YrScannerViewModel.sendConnect(): String? {
    // Returns that id, or null without sending anything when there is no active device.
    return this.activeDevice.value?.id?.also { deviceSn ->
        val userId: String = yrManager.dataUserId.value ?: ""
        if (connected.value == true)
            DeviceConnectedReq(
                yrManager.mmkv.loginAccountId, deviceSn, userId
            ).also { deviceRepo.connected(it) }
        else DeviceDisConnectReq(yrManager.mmkv.loginAccountId, deviceSn, userId).also {
            deviceRepo.disconnect(it)
        }
    }
}
