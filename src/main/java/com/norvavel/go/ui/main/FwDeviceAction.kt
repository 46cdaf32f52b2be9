/*
 * Handles a device that may be missing: null triggers back navigation, and any other device is
 * stored.
 */
package com.norvavel.go.ui.main

import androidx.compose.runtime.MutableState
import com.norvavel.go.repo.local.entities.Device
import com.norvavel.go.ui.main.viewmodel.FwViewModel

internal class FwDeviceAction(
    private val onBackClick: () -> Unit,
    private val fwVm: FwViewModel,
    private val deviceState: MutableState<Device?>,
) {
    suspend operator fun invoke(device: Device?) {
        if (device == null) {
            onBackClick()
        } else {
            // The state is set before the suspending view model call, so observers see the device
            // at once.
            deviceState.value = device
            fwVm.setDevice(device)
        }
    }
}
