/*
 * Connects to a peripheral, first binding it to the logged-in account when checkDeviceMatch fails,
 * after dropping every existing connection.
 */
package com.norvavel.go.ui.main.viewmodel

import com.norvavel.cpp.ble.BlePeripheral
import com.norvavel.cpp.lib.db.loginAccountId
import com.norvavel.go.repo.remote.entities.req.DeviceBindingReq
import kotlinx.coroutines.delay

/**
 * 连接蓝牙设备，未匹配时先绑定
 */
suspend fun YrScannerViewModel.retryConnectToDevice(blePeripheral: BlePeripheral) {
    if (!checkDeviceMatch(blePeripheral)) {
        deviceRepo.binding(DeviceBindingReq(yrManager.mmkv.loginAccountId, blePeripheral.name))
    }

    disconnectAllPeripherals()

    // Waits 20 ms between disconnecting and connecting.
    delay(20)

    mManualDisconnect = false

    connectToDevice(blePeripheral)
}
