/*
 * Pops the back stack only while the current destination still has the captured entry's route, so
 * invocations after leaving that screen do nothing.
 */
package com.norvavel.go.ui.main

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class PopIfSameRouteAction(
    private val navController: NavHostController,
    private val entry: NavBackStackEntry,
) : () -> Unit {
    override fun invoke() {
        if (navController.currentDestination?.route == entry.destination.route) {
            navController.popBackStack()
        }
    }
}
