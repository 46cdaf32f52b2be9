/*
 * Builds the switch screen from route arguments. The title id, label and key come from the
 * back-stack entry, while the on/off value is read from the State passed in, so the screen
 * recomposes when that State changes. Toggles are saved through SettingsSwitchChanged, and back
 * pops the stack.
 */
package com.norvavel.go.ui.me

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.norvavel.go.R
import com.norvavel.go.ui.me.viewmodel.SettingsViewModel

class SettingsSwitchViewContent(private val checked: State<Boolean>,
    private val vm: SettingsViewModel, private val navController: NavHostController
    ) : @Composable (AnimatedVisibilityScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope, it: NavBackStackEntry) {
        val key = it.arguments?.getString("key")
        SwitchView(
            title = it.arguments?.getString("title")?.toIntOrNull() ?: R.string.app_name,
            label = it.arguments?.getString("label") ?: "",
            checked = checked.value,
            onCheckedChange = SettingsSwitchChanged(key, vm),
            onBackClick = SettingsPopBack(navController)
        )
    }
}
