/*
 * Presents MeScreen as a composable navigation destination, passing it the current user read from
 * a State and the main view model. Reading user.value inside invoke makes this screen recompose
 * when that state changes. Its three callbacks each push a fixed route, "after_sales", "about" or
 * "settings", onto the shared controller.
 */
package com.norvavel.go.ui.main

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.norvavel.go.repo.local.entities.User
import com.norvavel.go.ui.main.viewmodel.MainViewModel
import com.norvavel.go.ui.me.MeScreen

internal class MeDestination(
    private val vmMain: MainViewModel,
    private val user: State<User>,
    private val navController: NavHostController
) :
    @Composable
    (AnimatedVisibilityScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // The user and the view model go by position, so their order must match MeScreen's first
        // two parameters.
        MeScreen(
            user.value,
            vmMain,
            onAfterSalesClick = { navController.navigate("after_sales") },
            onAboutClick = { navController.navigate("about") },
            onSettingsClick = { navController.navigate("settings") }
        )
    }
}
