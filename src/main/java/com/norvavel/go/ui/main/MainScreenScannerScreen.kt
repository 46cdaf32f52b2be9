/*
 * Builds the scanner destination by wiring ScannerScreen's five callbacks to YrScannerViewModel
 * and navigation. Connect and disconnect requests run in coroutineScope. Choosing a device stores
 * it in the shared deviceState before navigating to its device_info route.
 */
package com.norvavel.go.ui.main

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.norvavel.go.repo.local.entities.Device
import com.norvavel.go.ui.main.viewmodel.YrScannerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MainScreenScannerScreen(
    private val vmScanner: YrScannerViewModel,
    private val navController: NavHostController,
    private val connectedState: State<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val deviceState: MutableState<Device?>,

    ) :
    @Composable (AnimatedVisibilityScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedVisibilityScope, it: NavBackStackEntry) {
        ScannerScreen(vmScanner, {
            // The scanner is stopped on exit only while connectedState is true; otherwise back
            // just pops the destination.
            if (connectedState.value) {
                vmScanner.stop()
            }
            navController.popBackStack()
        }, {ble ->
            // Tapping a peripheral toggles its connection
            coroutineScope.launch {
                if (ble.isConnected()) {
                    // This disconnects every peripheral, not only the tapped one.
                    vmScanner.disconnectAllPeripherals()
                } else {
                    vmScanner.tryConnectToDevice(ble)
                }
            }
        },{
            // The reconnect request is called directly, without launching on coroutineScope.
            vmScanner.tryReConnectToDevice(it)
        }, {
            // deviceState is set before navigating, so it already holds the chosen device when
            // device_info opens. For example, id 7 builds device_info/?reset=false&deviceId=7.
            deviceState.value = it
            navController.navigate("device_info/?reset=false&deviceId=${it.id}") {
                // A repeat tap will not stack a second copy if device_info is already on top.
                launchSingleTop = true
                restoreState = true
            }
        })
    }
}
