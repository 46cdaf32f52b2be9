/*
 * Suspending callback for device updates. A null device only calls the dismiss callback, while a
 * non-null one is written to the shared state and then passed to the firmware view model.
 */
package com.norvavel.go.ui.main

import androidx.compose.runtime.MutableState

import com.norvavel.go.repo.local.entities.Device
import com.norvavel.go.ui.main.viewmodel.FwViewModel

/**
 * 设备更新回调：设备为空时关闭。
 */
class DeviceSelectHandler(
    private val onDismissRequest: () -> Unit,
    private val fwVm: FwViewModel,
    private val device: MutableState<Device?>
) : suspend (Device?) -> Unit {
    override suspend fun invoke(device: Device?) {
        // On null the stored device keeps its old value and the view model is not told.
        if (device == null) {
            onDismissRequest()
        } else {
            this.device.value = device
            fwVm.setDevice(device)
        }
    }
}
