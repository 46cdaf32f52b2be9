/*
 * A click handler that raises a shared Compose flag for image picking and never clears it.
 */
package com.norvavel.go.ui.me

import androidx.compose.runtime.MutableState

/**
 * 挑选图片事件
 *
 */
class PickerImagesClickAction(private val pickerImagesClickState: MutableState<Boolean>) : () -> Unit {

    override fun invoke() {
        pickerImagesClickState.value = true
    }
}
