/*
 * Cleanup run when the owning disposable effect leaves composition. It removes the destination
 * listener from the navigation controller, then stops the scanner and disconnects all of its
 * peripherals, in that order.
 */
package com.norvavel.go.ui.main

import androidx.compose.runtime.DisposableEffectResult
import androidx.navigation.NavController
import androidx.navigation.NavHostController

import com.norvavel.go.ui.main.viewmodel.YrScannerViewModel

class ScannerDisposableEffectResult(
    private val navController: NavHostController,
    private val listener: NavController.OnDestinationChangedListener,
    private val vmScanner: YrScannerViewModel
) :
    DisposableEffectResult {

    override fun dispose() {
        navController.removeOnDestinationChangedListener(listener)
        vmScanner.stop()
        vmScanner.disconnectAllPeripherals()
    }
}
