/*
 * Builds the options for a main-screen navigation: single-top launch, state restore, and popping
 * up to the graph's start destination with state saved. Each time the options are applied, it also
 * starts a coroutine that loads the scanner's devices and then refreshes it.
 */
package com.norvavel.go.ui.main

import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

import com.norvavel.go.ui.main.viewmodel.YrScannerViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MainScreenNavigateOptions(
    private val scope: CoroutineScope,
    private val navController: NavHostController,
    private val vmScanner: YrScannerViewModel
) :
    (NavOptionsBuilder) -> Unit {

    override fun invoke(navOptionsBuilder: NavOptionsBuilder) {
        navOptionsBuilder.launchSingleTop = true
        navOptionsBuilder.restoreState = true
        scope.launch {
            vmScanner.loadDevices()
            vmScanner.refresh()
        }
        navOptionsBuilder.popUpTo(navController.graph.findStartDestination().id) {
            saveState = true
        }
    }
}
