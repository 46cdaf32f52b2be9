/*
 * Builds the main screen's navigation graph as one animated host. Its start destination is the
 * control pane, with nested graphs for the data and user pages, single screens for after-sales, a
 * web view, the scanner, firmware info and device info, and two bottom sheets. The constructor
 * gathers every state, view model, launcher and scope once. Each destination hands the subset it
 * needs to a builder object and invokes it inside that destination's scope. Several destinations
 * receive the same state objects, so a write through one, such as deviceState, is seen by the
 * others.
 */
package com.norvavel.go.ui.main

import android.content.Context
import android.content.Intent

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.navArgument

import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.composable
import com.google.accompanist.navigation.animation.navigation
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import com.google.accompanist.navigation.material.bottomSheet
import com.norvavel.go.repo.local.entities.Device
import com.norvavel.go.repo.local.entities.User
import com.norvavel.go.ui.data.viewmodel.DataViewModel
import com.norvavel.go.ui.main.viewmodel.FwViewModel
import com.norvavel.go.ui.main.viewmodel.MainViewModel
import com.norvavel.go.ui.main.viewmodel.ScannerVewState
import com.norvavel.go.ui.main.viewmodel.YrScannerViewModel
import com.norvavel.go.ui.theme.transparent

import kotlinx.coroutines.CoroutineScope

class MainScreenNavHost(
    private val navController: NavHostController,
    private val vmData: DataViewModel,
    private val showScannerState: MutableState<Boolean>,
    private val connectedState: State<Boolean>,
    private val statisticsState: State<Boolean?>,
    private val userState: State<User>,
    private val selectedUserState: State<User?>,
    private val launcherPatientSelector: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val context: Context,
    private val forceState: State<Float>,
    private val batteryState: State<Int>,
    private val enableState: State<Boolean>,
    private val emergencyStopState: State<Boolean?>,
    private val chargingState: State<Boolean>,
    private val vmScanner: YrScannerViewModel,
    private val vmMain: MainViewModel,
    private val deviceState: MutableState<Device?>,
    private val coroutineScope: CoroutineScope,
    private val vmFw: FwViewModel,
    private val cableState: State<Int>,
    private val scanState: State<ScannerVewState>
) {
    /**
     * Must be called from composition. paddingValues insets the whole host, so every destination
     * is laid out inside that padding.
     */
    @OptIn(ExperimentalAnimationApi::class, ExperimentalMaterialNavigationApi::class)
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // These four transitions apply to any destination that does not set its own. Padding comes
        // before background in the modifier chain, so the background covers only the padded area.
        AnimatedNavHost(
            navController = navController,
            startDestination = "\u63a7\u5236",
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(transparent),
            enterTransition = MainScreenEnterTransition,
            exitTransition = MainScreenExitTransition,
            popEnterTransition = MainScreenEnterTransition,
            popExitTransition = MainScreenExitTransition
        ) {
            // Arguments are positional: the first is the nested graph's start destination and the
            // second its route. Navigating to the escaped route therefore opens the destination
            // registered as data inside this graph.
            navigation("data", "\u6570\u636e") {
                // Shares showScannerState, connectedState, userState and selectedUserState with
                // the control pane, so a change made on either screen is visible on the other.
                MainScreenNavGraph(
                    vmData,
                    showScannerState,
                    connectedState,
                    statisticsState,
                    navController,
                    userState,
                    selectedUserState,
                    launcherPatientSelector,
                    context
                )()
            }
            // This route equals startDestination above, so the control pane is the first screen
            // shown.
            composable("\u63a7\u5236") {
                // Content receives this destination's animation scope and its back stack entry.
                ControlPane(
                    showScannerState,
                    forceState,
                    batteryState,
                    enableState,
                    emergencyStopState,
                    chargingState,
                    connectedState,
                    userState,
                    selectedUserState,
                    vmScanner,
                    launcherPatientSelector,
                    context
                ).Content(this, it)
            }
            // Uses the same positional order as the data graph, with user as start destination and
            // the escaped string as route. Here the graph builder is passed explicitly as this.
            navigation("user", "\u6211\u7684") {
                MainNavGraph(vmMain, userState, navController, vmScanner, context, deviceState)(this)
            }
            // Overrides all four transitions, so none of the host-level defaults apply to this
            // screen.
            composable(
                "after_sales",
                enterTransition = MainScreenSlideInLeft,
                exitTransition = SlideOutToLeft,
                popEnterTransition = SlideInFromRight,
                popExitTransition = MainScreenSlideOutRight
            ) {
                AfterSalesContent(vmScanner, vmMain, navController, userState)(this, it)
            }
            // The url value is read as a string from the query part of the route. Only enter and
            // pop-exit are set here, so exit and pop-enter fall back to the host-level
            // transitions.
            composable(
                "web_view/?url={url}",
                arguments = listOf(navArgument("url") {
                    type = NavType.StringType
                }),
                enterTransition = MainScreenSlideInUp,
                popExitTransition = SlideOutDownTransition16
            ) {
                MainScreenAfterSaleWebScreen(navController)(this, it)
            }
            // Shown by the accompanist bottom sheet navigator, so navController must have that
            // navigator added and sit inside its sheet layout for this route to open.
            bottomSheet("logout") {
                MainScreenLogoutSheet(navController, coroutineScope, context)(this, it)
            }
            // Uses only the host-level transitions. deviceState is mutable and shared with the
            // firmware info, device info and unbinding destinations.
            composable("ble_scanner") {
                MainScreenScannerScreen(
                    vmScanner,
                    navController,
                    connectedState,
                    coroutineScope,
                    deviceState
                )(this, it)
            }
            // Pop-enter is not set, so coming back to this screen from one above it uses
            // MainScreenEnterTransition.
            composable(
                "device_fw_info",
                enterTransition = EnterSlideTransition,
                exitTransition = SlideOutToLeft,
                popExitTransition = ExitSlideTransition
            ) {
                FwInfoPane(vmFw, vmScanner, deviceState, navController).Content(this, it)
            }
            // Both values come from the query part of the route: reset is parsed as a boolean and
            // deviceId as a string, for example device_info/?reset=true&deviceId=abc.
            composable(
                "device_info/?reset={reset}&deviceId={deviceId}",
                arguments = listOf(
                    navArgument("reset") {
                        type = NavType.BoolType
                    },
                    navArgument("deviceId") {
                        type = NavType.StringType
                    }
                )
            ) {
                DeviceInfoDestination(
                    vmFw,
                    cableState,
                    userState,
                    navController,
                    vmScanner,
                    deviceState,
                    scanState
                )(this, it)
            }
            // The second bottom sheet, with the same navigator requirement as the logout sheet.
            bottomSheet("device_unbinding") {
                UnbindingSheetDestination(navController, deviceState, vmScanner)(this, it)
            }
        }
    }
}
