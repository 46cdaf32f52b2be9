/*
 * Requests a capture by setting shared Compose state to true; nothing here resets it.
 */
package com.norvavel.go.ui.data

import androidx.compose.runtime.MutableState

internal class CaptureRequestSetter(
    private val captureRequestDelegate: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        captureRequestDelegate.value = true
    }
}
