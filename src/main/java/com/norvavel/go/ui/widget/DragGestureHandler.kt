/*
 * Feeds drag gestures into shared slider state. A drag start sets the dragging flag, and an end or
 * cancel clears it. Each move adds its delta to the pointer position and then calls the current
 * drag action with the radius in pixels.
 */
package com.norvavel.go.ui.widget

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Dp

/**
 * Helper handler for pointer input with drag gestures
 */
internal class DragGestureHandler(
    private val dragging: MutableState<Boolean>,
    private val gestureDragAction: State<(Float) -> Unit>,
    private val radius: Dp,
    private val pointerPosition: MutableState<FloatArray>
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(pointerInputScope: PointerInputScope) {
        pointerInputScope.detectDragGestures(
            onDragStart = {
                dragging.value = true
            },
            onDragEnd = { dragging.value = false },
            onDragCancel = { dragging.value = false }
        ) { change: PointerInputChange, dragAmount: Offset ->
            if (!dragging.value) {
                // A move can arrive while the flag is false, so it is set again here.
                dragging.value = true
            }
            change.consume()
            // Only the array elements change and the state is never reassigned, so the running
            // offset is shared without a state write.
            pointerPosition.value[0] += dragAmount.x
            pointerPosition.value[1] += dragAmount.y
            with(pointerInputScope) {
                // toPx needs the density from the pointer input scope, which is why this runs
                // inside the with block.
                gestureDragAction.value(radius.toPx())
            }
        }
    }
}
