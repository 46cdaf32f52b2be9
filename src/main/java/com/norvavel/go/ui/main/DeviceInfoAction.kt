/*
 * Binds one device to a callback, so invoking the action passes that device.
 */
package com.norvavel.go.ui.main

import com.norvavel.go.repo.local.entities.Device

private class DeviceInfoAction(
    private val onDeviceInfo: (Device) -> Unit,
    private val dev: Device
) : () -> Unit {
    override fun invoke() {
        onDeviceInfo(dev)
    }
}
