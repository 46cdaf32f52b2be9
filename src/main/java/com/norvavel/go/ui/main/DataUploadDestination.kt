/*
 * Wraps the data upload screen as a composable navigation destination that hands it the scanner
 * view model given at construction and pops the shared controller's back stack when the user goes
 * back.
 */
package com.norvavel.go.ui.main

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.norvavel.go.ui.main.viewmodel.YrScannerViewModel
import com.norvavel.go.ui.me.DataUpload

internal class DataUploadDestination(
    private val vmScanner: YrScannerViewModel,
    private val navController: NavHostController
) :
    @Composable
    (AnimatedVisibilityScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // Neither the animation scope nor the back stack entry is used, so route arguments do not
        // reach this screen.
        DataUpload(
            vm = vmScanner,
            onBackClick = { navController.popBackStack() }
        )
    }
}
