/*
 * Publishes the device list, and emits the first active device (null when there is none) only when
 * it differs from the current one.
 */
package com.norvavel.go.ui.main.viewmodel

import com.norvavel.go.repo.local.entities.Device

fun updateDeviceList(model: YrScannerViewModel, list: List<Device>) {
    //当前激活的设备
    list.find { it.active == true }.also {
        if (it != model.activeDevice.value) {
            model.activeDevice.tryEmit(it)
        }
    }

    model._device.tryEmit(list)
}
