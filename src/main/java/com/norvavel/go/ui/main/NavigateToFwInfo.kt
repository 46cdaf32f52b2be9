/*
 * Records the chosen device in shared state, then navigates to the firmware info route; the store
 * comes first so the destination finds the device when it reads that state.
 */
package com.norvavel.go.ui.main

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

import com.norvavel.go.repo.local.entities.Device

internal class NavigateToFwInfo(
    private val navController: NavHostController,
    private val deviceState: MutableState<Device?>,
) : (Device) -> Unit {
    override fun invoke(device: Device) {
        deviceState.value = device
        navController.navigate("device_fw_info")
    }
}
