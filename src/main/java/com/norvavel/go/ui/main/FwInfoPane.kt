/*
 * Shows the firmware info screen for the device held in a shared state, passing both view models
 * through. The device is read from deviceState, which NavigateToFwInfo fills before navigating
 * here, so the id passed on is null when no device has been set. Closing the screen pops the back
 * stack.
 */
package com.norvavel.go.ui.main

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.norvavel.go.repo.local.entities.Device
import com.norvavel.go.ui.main.viewmodel.FwViewModel
import com.norvavel.go.ui.main.viewmodel.YrScannerViewModel

@OptIn(ExperimentalAnimationApi::class)
internal class FwInfoPane(
    private val vmFw: FwViewModel,
    private val vmScanner: YrScannerViewModel,
    private val deviceState: MutableState<Device?>,
    private val navController: NavHostController,
) {
    @Composable
    fun Content(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        FwInfo(vmFw, vmScanner, deviceState.value?.id, PopBackStackAction(navController))
    }
}
