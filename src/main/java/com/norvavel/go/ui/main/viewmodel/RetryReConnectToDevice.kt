/*
 * Switches to a bound device: choosing the connected one disconnects it and throws, otherwise the
 * server activates it, links drop and the matching scanned peripheral connects.
 */
package com.norvavel.go.ui.main.viewmodel

import com.norvavel.cpp.lib.db.loginAccountId
import com.norvavel.go.exceptions.ApiException
import com.norvavel.go.repo.local.entities.Device
import com.norvavel.go.repo.remote.entities.req.DeviceActiveReq
import kotlinx.coroutines.delay

/**
 * 切换已绑定的蓝牙设备
 */
suspend fun YrScannerViewModel.retryReConnectToDevice(device: Device) {
    if (mBlePeripheral.value?.let { device.isSame(it) } == true) {
        mManualDisconnect = true

        disconnectAllPeripherals()

        throw ApiException("已断开连接")
    }

    deviceRepo.active(
        DeviceActiveReq(
            yrManager.mmkv.loginAccountId,
            device.id
        )
    )

    mManualDisconnect = false

    disconnectAllPeripherals()

    delay(200)

    // Throws when no scanned peripheral matches the device after the 200 ms wait.
    val peripheral = blePeripherals.value.firstOrNull { device.isSame(it) } ?: throw ApiException("未发现设备")

    connectToDevice(peripheral)
}
