/*
 * Builds an update request from a local Device and returns the Device the repository sends back.
 */
package com.norvavel.go.ui.main.viewmodel

import com.norvavel.go.repo.local.entities.Device
import com.norvavel.go.repo.remote.entities.req.DeviceUpReq

/**
 * 更新设备信息
 */
suspend fun YrScannerViewModel.updateDeviceInfo(device: Device): Device {
    // A null name is sent as an empty string, and the device's desc field fills the androidBleId
    // slot.
    return deviceRepo.update(
        DeviceUpReq(
            userId = device.userId,
            deviceId = device.id,
            name = device.name.orEmpty(),
            version = device.version,
            boardSN1 = device.boardSN1,
            boardVersion1 = device.boardVersion1,
            boardSN2 = device.boardSN2,
            boardVersion2 = device.boardVersion2,
            boardSN3 = device.boardSN3,
            boardVersion3 = device.boardVersion3,
            androidBleId = device.desc
        )
    )
}
