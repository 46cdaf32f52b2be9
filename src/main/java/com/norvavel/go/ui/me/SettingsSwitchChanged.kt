/*
 * Saves a switch toggle as a one-entry settings map keyed by the route key.
 */
package com.norvavel.go.ui.me

import com.norvavel.go.ui.me.viewmodel.SettingsViewModel

class SettingsSwitchChanged(private val key: String?, private val vm: SettingsViewModel): (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        // A null key makes the toggle a no-op; for example, checked true with key data_upload
        // stores "true".
        key?.let { vm.updateSetting(mapOf(Pair(it, checked.toString()))) }
    }
}
