/*
 * Back action for the switch screen that pops the top back-stack entry.
 */
package com.norvavel.go.ui.me

import androidx.navigation.NavHostController

class SettingsPopBack(private val navController: NavHostController): () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
