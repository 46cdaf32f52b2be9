/*
 * Runs one pointer gesture from the first press until the pointer counter falls to zero. It keeps
 * the counts and the followed pointer's position in the shared GestureData holder, which
 * GestureUpdate reads to emit drag or zoom steps. When the loop ends, it calls onDone for
 * whichever of drag or zoom the holder marks as started.
 */
package com.calretor.easycrop.utils.compose

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.changedToDown
import androidx.compose.ui.input.pointer.changedToUp
import kotlin.jvm.internal.Ref
import kotlin.math.max

internal suspend fun AwaitPointerEventScope.awaitGestures(
    info: Ref.ObjectRef<GestureData>,
    state: GestureState
) {
    // A fresh GestureData for each gesture, so nothing from the previous gesture carries over.
    info.element = GestureData()
    val first = awaitFirstDown(requireUnconsumed = false)
    info.element!!.dragId = first.id
    info.element!!.firstPos = first.position
    info.element!!.pointers = 1
    info.element!!.maxPointers = 1
    while (info.element!!.pointers > 0) {
        val event = awaitPointerEvent(PointerEventPass.Initial)
        var dragChange: PointerInputChange? = null
        for (change in event.changes) {
            when {
                change.changedToDown() -> info.element!!.pointers++
                change.changedToUp() -> info.element!!.pointers--
            }
            info.element!!.maxPointers = max(info.element!!.maxPointers, info.element!!.pointers)
            if (change.id == info.element!!.dragId) {
                dragChange = change
            }
        }
        // The tracked pointer is gone: follow any pointer that is still pressed
        if (dragChange == null) dragChange = event.changes.find { it.pressed }
        if (dragChange != null) {
            info.element!!.nextPos = dragChange.position
            // On a switch, pos is set equal to nextPos so the next drag delta is zero. For
            // example, an old finger at (100,100) and a new one at (300,50) would otherwise jump
            // by (200,-50).
            if (info.element!!.dragId != dragChange.id) {
                info.element!!.pos = info.element!!.nextPos
                info.element!!.dragId = dragChange.id
            }
        }
    }
    if (info.element!!.isDrag) state.drag.onDone()
    if (info.element!!.isZoom) state.zoom.onDone()
}
