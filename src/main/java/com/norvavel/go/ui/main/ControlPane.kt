/*
 * Renders the control screen from a set of Compose states and wires its callbacks to the scanner
 * view model, the scanner-visibility flag and an activity-result launcher. Content reads each
 * state's current value, so a change in any of them recomposes the screen with fresh arguments.
 * Every user action is passed as a small function object from this package, each holding only the
 * references it needs.
 */
package com.norvavel.go.ui.main

import android.content.Context
import android.content.Intent

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry

import com.norvavel.go.repo.local.entities.User
import com.norvavel.go.ui.control.ControlScreen
import com.norvavel.go.ui.main.viewmodel.YrScannerViewModel

@OptIn(ExperimentalAnimationApi::class)
internal class ControlPane(
    private val showScannerState: MutableState<Boolean>,
    private val forceState: State<Float>,
    private val batteryState: State<Int>,
    private val enableState: State<Boolean>,
    private val emergencyStopState: State<Boolean?>,
    private val chargingState: State<Boolean>,
    private val connectedState: State<Boolean>,
    private val userState: State<User>,
    private val selectedUserState: State<User?>,
    private val vmScanner: YrScannerViewModel,
    private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val context: Context,
) {
    @Composable
    fun Content(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        ControlScreen(
            force = forceState.value,
            battery = batteryState.value,
            enable = enableState.value,
            emergencyStop = emergencyStopState.value == true,
            connected = connectedState.value,
            charging = chargingState.value,
            onForceSet = SetProfileAction(vmScanner),
            onEnableChange = EnableChangeAction(vmScanner),
            onConnectClick = remember(showScannerState) { ShowScannerAction(showScannerState) },
            isOrgUser = userState.value.isOrgUser(),
            selectedUser = selectedUserState.value?.name,
            onBtnSelectedClick = PatientSelectLauncherAction(launcher, context, userState),
        )
    }
}
