/*
 * Click handler for one device-privacy row that picks its action by comparing the label with a
 * single fixed literal.
 */
package com.norvavel.go.ui.me

import android.content.Context
import com.caldevo.picker.constant.goSetting
import com.norvavel.go.R

class DevicePrivacyItemClick(private val label: String, private val onSwitchSettingClick:
(Int, String, String) -> Unit, private val context: Context): () -> Unit {
    override fun invoke() {
        // The comparison is exact, so only that literal opens the data_upload switch screen; every
        // other label, including edited text, calls goSetting with the context.
        if (label == "允许设备上传数据至云端") {
            onSwitchSettingClick(R.string.setting_data_upload_, label, "data_upload")
        } else {
            goSetting(context)
        }
    }
}
