package com.norvavel.go.ui.main

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.norvavel.go.repo.local.entities.Device
import com.norvavel.go.repo.local.entities.User
import com.norvavel.go.ui.main.viewmodel.FwViewModel
import com.norvavel.go.ui.main.viewmodel.ScannerVewState
import com.norvavel.go.ui.main.viewmodel.YrScannerViewModel

/**
 * Route content for the device info screen. It reads nav arguments and shared state on every
 * composition, and writes the chosen device into the shared MutableState.
 */
internal class DeviceInfoDestination(
    private val vmFw: FwViewModel,
    private val cableState: State<Int>,
    private val user: State<User>,
    private val navController: NavHostController,
    private val vmScanner: YrScannerViewModel,
    private val device: MutableState<Device?>,
    private val scanState: State<ScannerVewState>,
) :
    @Composable
    (AnimatedVisibilityScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // A missing "reset" argument counts as false and a missing "deviceId" as an empty string.
        // recoveryDisable is true only for cableState 100, 101 or 102.
        DeviceInfo(
            fwVm = vmFw,
            reset = entry.arguments?.getBoolean("reset") ?: false,
            recoveryDisable = (cableState.value == 100) ||
                (cableState.value == 101) ||
                (cableState.value == 102),
            type = user.value.type?.toString() ?: "",
            // Pops this screen (and a sheet over it) once; later calls, while it leaves, find it gone.
            onDismissRequest = { navController.popBackStack(entry.destination.id, true) },
            onResetDevice = ResetDeviceAction(vmScanner),
            onCableRetract = CableRetractAction(vmScanner),
            onFwVersionClick = NavigateToFwInfo(navController, device),
            onUnbinding = NavigateToUnbinding(navController, device),
            devices = scanState.value.devices,
            deviceId = entry.arguments?.getString("deviceId") ?: "",
            // Connected only when a peripheral is present and its name matches the selected device.
            connected = scanState.value.blePeripheral?.let { it.name == device.value?.name } ?: false,
        )
    }
}
