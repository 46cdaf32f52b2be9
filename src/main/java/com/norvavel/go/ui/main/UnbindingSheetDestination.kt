/*
 * Presents UnbindingSheet as a navigation destination composed in a ColumnScope. It shows the
 * device held in a MutableState that is shared with other destinations.
 */
package com.norvavel.go.ui.main

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.norvavel.go.repo.local.entities.Device
import com.norvavel.go.ui.main.viewmodel.YrScannerViewModel

internal class UnbindingSheetDestination(
    private val navController: NavHostController,
    private val device: MutableState<Device?>,
    private val vmScanner: YrScannerViewModel
) :
    @Composable
    (ColumnScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(scope: ColumnScope, entry: NavBackStackEntry) {
        UnbindingSheet(
            onBackClick = { navController.popBackStack() },
            device = device.value,
            onUnbinding = {
                navController.popBackStack()
                vmScanner.unbinding(it)
            }
        )
    }
}
