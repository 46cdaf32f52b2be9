/*
 * Back action for the device-privacy screen: pops the top entry off the navigation back stack.
 */
package com.norvavel.go.ui.me

import androidx.navigation.NavHostController

class SettingsDevicePrivacyBack(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
