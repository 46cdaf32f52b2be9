/*
 * Stores the pressed state. On a release that was not a drag, with both offset coordinates
 * nonzero, it reports the pressed value as finished and zeroes the offset.
 */
package com.norvavel.go.ui.widget

import androidx.compose.runtime.MutableState

/**
 * Helper handler for press change events
 */
internal class PressedChangeHandler(
    private val onValueChangeFinished: ((Float) -> Unit)?,
    private val pressedValue: Float,
    private val isPressed: MutableState<Boolean>,
    private val pointerPosition: MutableState<FloatArray>,
    private val dragging: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(newPressed: Boolean) {
        isPressed.value = newPressed
        if (!newPressed && pointerPosition.value[0] != 0f &&
            pointerPosition.value[1] != 0f && !dragging.value
        ) {
            onValueChangeFinished?.invoke(pressedValue)
            pointerPosition.value[0] = 0f
            pointerPosition.value[1] = 0f
        }
    }
}
