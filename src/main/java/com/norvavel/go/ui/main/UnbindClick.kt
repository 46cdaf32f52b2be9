/*
 * Click handler that passes the current device to the unbind callback; with no device it does
 * nothing.
 */
package com.norvavel.go.ui.main

import androidx.compose.runtime.MutableState

import com.norvavel.go.repo.local.entities.Device

/**
 * 解绑。
 */
class UnbindClick(
    private val device: MutableState<Device?>,
    private val onUnbinding: (Device) -> Unit
) : () -> Unit {
    override fun invoke() {
        device.value?.let {
            onUnbinding(it)
        }
    }
}
