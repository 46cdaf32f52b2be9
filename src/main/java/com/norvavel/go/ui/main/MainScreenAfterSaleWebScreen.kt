/*
 * Shows a WebScreen titled "联系售后" whose back action pops the navigation back stack. Because the
 * class is a composable function type, an instance can be passed directly as a destination's
 * content lambda.
 */
package com.norvavel.go.ui.main

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.norvavel.go.ui.base.WebScreen

class MainScreenAfterSaleWebScreen(
    private val navController: NavHostController
) :
    @Composable (AnimatedVisibilityScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope, it: NavBackStackEntry) {
        // The page URL comes from the "url" navigation argument, empty when absent
        WebScreen(title = "联系售后", url = it.arguments?.getString("url") ?: "") {
            // Back removes only this destination and returns to the previous entry.
            navController.popBackStack()
        }
    }
}
