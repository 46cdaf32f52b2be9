/*
 * Turns the dragging flag into drag interactions on the interaction source. The last emitted Start
 * is kept in shared state. When dragging is off, that Start is stopped and then cleared. When
 * dragging is on, any open Start is cancelled and a fresh Start is emitted and stored.
 */
package com.norvavel.go.ui.widget

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Helper handler for drag interaction events
 */
internal class DragInteractionHandler(
    private val dragStartInteraction: MutableState<DragInteraction.Start?>,
    private val interactionSource: MutableInteractionSource,
    private val dragging: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val currentDragStart = dragStartInteraction.value
        if (!dragging.value) {
            if (currentDragStart != null) {
                interactionSource.emit(DragInteraction.Stop(currentDragStart))
                dragStartInteraction.value = null
            }
        } else {
            if (currentDragStart != null) {
                // Cancelling before emitting the new Start keeps at most one Start open.
                interactionSource.emit(DragInteraction.Cancel(currentDragStart))
            }
            val newDragStart = DragInteraction.Start()
            interactionSource.emit(newDragStart)
            dragStartInteraction.value = newDragStart
        }
    }
}
