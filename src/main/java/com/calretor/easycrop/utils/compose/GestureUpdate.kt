/*
 * Receives transform data on each step. While neither mode is started, it begins a drag if one
 * pointer is down or a zoom if more are. Every later call then feeds only the handler that
 * started.
 */
package com.calretor.easycrop.utils.compose

import androidx.compose.ui.geometry.Offset
import kotlin.jvm.internal.Ref

internal class GestureUpdate(private val info: Ref.ObjectRef<GestureData>, private val state: GestureState) :
    Function4<Offset, Offset, Float, Float, Unit> {
    override fun invoke(centroid: Offset, dragDelta: Offset, zoom: Float, rotation: Float) {
        if (!info.element!!.isDrag && !info.element!!.isZoom) {
            if (info.element!!.pointers == 1) {
                state.drag.onBegin(info.element!!.firstPos.x, info.element!!.firstPos.y)
                info.element!!.pos = info.element!!.firstPos
                info.element!!.isDrag = true
            } else if (info.element!!.pointers > 1) {
                state.zoom.onBegin(centroid.x, centroid.y)
                info.element!!.isZoom = true
            }
        }
        if (info.element!!.isDrag) {
            // The delta is nextPos minus pos, both from the pointer followed in awaitGestures. pos
            // then catches up, so each move is counted once.
            state.drag.onNext(
                info.element!!.nextPos.x - info.element!!.pos.x,
                info.element!!.nextPos.y - info.element!!.pos.y,
                info.element!!.nextPos.x, info.element!!.nextPos.y, info.element!!.pointers
            )
            info.element!!.pos = info.element!!.nextPos
        } else if (info.element!!.isZoom && zoom != 1f) {
            state.zoom.onNext(zoom, centroid.x, centroid.y)
        }
    }
}
