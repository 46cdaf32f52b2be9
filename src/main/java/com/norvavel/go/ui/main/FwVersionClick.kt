/*
 * Firmware-version click handler. When connected it passes the current device to the callback, and
 * otherwise it shows a toast.
 */
package com.norvavel.go.ui.main

import android.content.Context

import androidx.compose.runtime.MutableState

import com.norvavel.go.repo.local.entities.Device
import com.norvavel.go.ui.compose.toast

/**
 * 固件版本。
 */
class FwVersionClick(
    private val connected: Boolean,
    private val context: Context,
    private val device: MutableState<Device?>,
    private val onFwVersionClick: (Device) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (connected) {
            // A null device does nothing here, even when connected.
            device.value?.let(onFwVersionClick)
        } else {
            context.toast("当前设备未连接蓝牙", 1)
        }
    }
}
