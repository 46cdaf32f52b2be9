/*
 * Registers four composable destinations on a navigation graph builder: user, data_upload, about
 * and settings. Each instance is itself a function of NavGraphBuilder, so it can be passed
 * wherever a graph-building lambda is expected. The user, data_upload and about screens are
 * delegated to destination objects, which are invoked with the animated scope and the back-stack
 * entry. Settings is built inline and writes into the shared deviceState before it navigates to
 * device info.
 */
package com.norvavel.go.ui.main

import android.content.Context
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.google.accompanist.navigation.animation.composable
import com.norvavel.go.repo.local.entities.Device
import com.norvavel.go.repo.local.entities.User
import com.norvavel.go.ui.base.BaseActivity
import com.norvavel.go.ui.main.viewmodel.MainViewModel
import com.norvavel.go.ui.main.viewmodel.YrScannerViewModel
import com.norvavel.go.ui.me.SettingsScreen

internal class MainNavGraph(
    private val vmMain: MainViewModel,
    private val userState: State<User>,
    private val navController: NavHostController,
    private val vmScanner: YrScannerViewModel,
    private val context: Context,
    private val deviceState: MutableState<Device?>
):Function1<NavGraphBuilder, Unit> {
    @OptIn(ExperimentalAnimationApi::class)
    override fun invoke(navGraph: NavGraphBuilder) {
        navGraph.composable("user") {
            MeDestination(vmMain, userState, navController)(this, it)
        }
        navGraph.composable("data_upload") {
            DataUploadDestination(vmScanner, navController)(this, it)
        }
        // The about route slides in and out moving leftward, using the 200 ms transitions defined
        // next to this graph. The other routes keep the builder's default transitions.
        navGraph.composable(
            route = "about",
            enterTransition = SlideInFromLeft,
            exitTransition = SlideOutToLeft,
        ) {
            AboutDestination(context, navController)(this, it)
        }
        navGraph.composable(
            route = "settings",
        ) {
            // On reset, the scanner's active device is copied into deviceState first, so
            // deviceState holds the same device whose id goes into the device_info route.
            SettingsScreen(
                onBackClick = {
                    navController.popBackStack()
                },
                onResetClick = {
                    deviceState.value = vmScanner.activeDevice.value
                    val device = deviceState.value
                    navController.navigate("device_info/?reset=true&deviceId=${device?.id}")
                },
                onLogoutClick = {
                    navController.navigate("logout")
                },
                onLogout = {
                    if (context is BaseActivity) {
                        // Logout is passed to the hosting activity only when the context is a
                        // BaseActivity. Otherwise the callback does nothing.
                        context.onLogout()
                    }
                }
            )
        }
    }
}
