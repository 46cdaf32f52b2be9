/*
 * Binds one device to an unbinding callback so that a suspending invoke can pass it later.
 */
package com.norvavel.go.ui.main

import com.norvavel.go.repo.local.entities.Device

internal class UnbindingAction(
    private val onUnbinding: (Device) -> Unit,
    private val device: Device
) {
    suspend operator fun invoke() {
        onUnbinding(device)
    }
}
