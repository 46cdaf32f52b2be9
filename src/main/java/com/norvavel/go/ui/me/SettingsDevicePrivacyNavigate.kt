/*
 * Handles a switch-row tap by first seeding the view model's checked value from the stored
 * settings and then navigating.
 */
package com.norvavel.go.ui.me

import androidx.navigation.NavHostController
import com.norvavel.go.ui.me.viewmodel.SettingsViewModel

class SettingsDevicePrivacyNavigate(
    private val vm: SettingsViewModel, private val navController: NavHostController
) : (Int, String, String) -> Unit {
    override fun invoke(titleStrId: Int, label: String, keyStr: String) {
        // Only a stored value of exactly "true" counts as on; a null map, a missing key or any
        // other value emits false.
        vm.checked.tryEmit(vm.settings.value?.get(keyStr) == "true")
        // For example, key data_upload builds
        // switch_view/title=<id>&key=data_upload&label=<label>.
        navController.navigate("switch_view/title=${titleStrId}&key=${keyStr}&label=${label}")
    }
}
