/*
 * Click handler that only sets the edit-name flag to true and never clears it.
 */
package com.norvavel.go.ui.main

import androidx.compose.runtime.MutableState

/**
 * 修改设备名称。
 */
class EditNameClick(private val showEditName: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showEditName.value = true
    }
}
