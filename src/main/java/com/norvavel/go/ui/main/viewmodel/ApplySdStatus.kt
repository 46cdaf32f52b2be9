/*
 * Sends a device's user id, id, custom name and SD status to the repository as one edit request,
 * wrapped in withInvokeStatus and collected with collectStatus.
 */
package com.norvavel.go.ui.main.viewmodel

import com.norvavel.go.domain.interactors.withInvokeStatus
import com.norvavel.go.repo.local.entities.Device
import com.norvavel.go.repo.remote.entities.req.DeviceEditReq
import com.norvavel.go.util.collectStatus

suspend fun YrScannerViewModel.applySdStatus(device: Device) {

    withInvokeStatus {
        deviceRepo.edit(
            DeviceEditReq(
                device.userId,
                device.id,
                device.customName,
                device.sdStatus
            )
        )
    }.collectStatus(
    )
}
