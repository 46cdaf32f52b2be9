/*
 * A click handler that only sets a shared Compose camera flag to true and never sets it back to
 * false.
 */
package com.norvavel.go.ui.me

import androidx.compose.runtime.MutableState

/**
 * 相机事件
 *
 */
class CameraClickAction(private val cameraClickState: MutableState<Boolean>) : () -> Unit {

    override fun invoke() {
        cameraClickState.value = true
    }
}
