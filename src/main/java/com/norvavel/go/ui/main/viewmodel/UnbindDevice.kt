package com.norvavel.go.ui.main.viewmodel

import com.norvavel.go.repo.local.entities.Device
import com.norvavel.go.repo.remote.entities.req.DeviceUnbindingReq

/**
 * 解绑设备
 */
suspend fun YrScannerViewModel.unbindDevice(device: Device) {
    // The device is reset only when the unbinding call reports success, while it is still
    // connected.
    if (deviceRepo.unbinding(
            DeviceUnbindingReq(
                device.userId,
                device.id
            )
        )
    ) {
        resetDevice(0)
    }

    // Disconnects afterwards only when this device is found and connected.
    blePeripherals.value.firstOrNull { device.isSame(it) }?.let {
        if (it.isConnected) {
            mManualDisconnect = true

            disconnectAllPeripherals()
        }
    }
}
