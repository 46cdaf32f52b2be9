/*
 * Force callback that sets the shared pressed state to true on first call and stores each latest
 * force value.
 */
package com.norvavel.go.ui.control

import androidx.compose.runtime.MutableState

internal class ControlScreen61111111(
    private val isPressedDelegate: MutableState<Boolean>,
    private val pressedForceDelegate: MutableState<Float>
) : (Float) -> Unit {
    override fun invoke(force: Float) {
        if (!isPressedDelegate.value) {
            isPressedDelegate.value = true
        }
        pressedForceDelegate.value = force
    }
}
