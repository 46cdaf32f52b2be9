/*
 * Click handler that collects the view model's cancelAccount flow in the given scope and, whenever
 * it emits true, pops the screen and calls onLogout.
 */
package com.norvavel.go.ui.me

import androidx.navigation.NavHostController
import com.norvavel.go.ui.me.viewmodel.SettingsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class SettingsScreenLogoutAction(
    private val coroutineScope: CoroutineScope,
    private val vm: SettingsViewModel,
    private val navController: NavHostController,
    private val onLogout: () -> Unit
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch {
            vm.cancelAccount().collectLatest {
                // A false emission is ignored, so the screen stays and no callback runs.
                if (it) {
                    navController.popBackStack()
                    onLogout()
                }
            }
        }
    }

}
