/*
 * Pops the navigation back stack once each time it is invoked.
 */
package com.norvavel.go.ui.main

import androidx.navigation.NavHostController

internal class PopBackStackAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
