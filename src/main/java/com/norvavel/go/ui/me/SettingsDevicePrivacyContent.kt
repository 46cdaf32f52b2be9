/*
 * Supplies the composable body for the device-privacy destination. DevicePrivacyView is wired to
 * one handler that seeds the view model and opens the switch route, and to another that pops the
 * stack.
 */
package com.norvavel.go.ui.me

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.norvavel.go.ui.me.viewmodel.SettingsViewModel

class SettingsDevicePrivacyContent(
    private val vm: SettingsViewModel,
    private val navController: NavHostController
) : @Composable (AnimatedVisibilityScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry) {
        // New handler objects are built on every recomposition, and the scope and back-stack entry
        // are not used.
        DevicePrivacyView(
            onSwitchSettingClick = SettingsDevicePrivacyNavigate(vm, navController),
            onBackClick = SettingsDevicePrivacyBack(navController)
        )
    }
}
