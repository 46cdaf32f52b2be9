/*
 * Captures a device and a value so that a later suspending call forwards them to editDevice.
 */
package com.norvavel.go.ui.main

import com.norvavel.go.repo.local.entities.Device
import com.norvavel.go.ui.main.viewmodel.FwViewModel

internal class EditDeviceAction(
    private val fwVm: FwViewModel,
    private val device: Device,
    private val value: String
) {
    suspend operator fun invoke() {
        fwVm.editDevice(device.userId, device.id, value)
    }
}
