package com.calretor.easycrop.utils.compose

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.pointerInput
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/** Pointer bookkeeping of one gesture, shared by awaitGestures and GestureUpdate. */
internal class GestureData {
    var dragId: PointerId = PointerId(-1)
    var firstPos: Offset = Offset.Zero
    var pos: Offset = Offset.Zero
    var nextPos: Offset = Offset.Zero
    var pointers: Int = 0
    var maxPointers: Int = 0
    var isDrag: Boolean = false
    var isZoom: Boolean = false
}

/** Receives a one-finger drag: its start, each step's delta and position, and its end. */
internal class DragListener(
    val onBegin: (x: Float, y: Float) -> Unit = { _, _ -> },
    val onNext: (dx: Float, dy: Float, x: Float, y: Float, pointers: Int) -> Unit,
    val onDone: () -> Unit = {},
)

/** Receives a pinch: its centroid at the start, each step's scale factor, and its end. */
internal class ZoomListener(
    val onBegin: (cx: Float, cy: Float) -> Unit = { _, _ -> },
    val onNext: (scale: Float, cx: Float, cy: Float) -> Unit,
    val onDone: () -> Unit = {},
)

internal class GestureState(val drag: DragListener, val zoom: ZoomListener)

/** Feeds drags and pinches on this element to state. */
internal fun Modifier.onGestures(state: GestureState): Modifier = pointerInput(state) {
    val info = Ref.ObjectRef<GestureData>()
    coroutineScope {
        launch { awaitEachGesture { awaitGestures(info, state) } }
        launch { detectTransformGestures(onGesture = GestureUpdate(info, state)) }
    }
}
