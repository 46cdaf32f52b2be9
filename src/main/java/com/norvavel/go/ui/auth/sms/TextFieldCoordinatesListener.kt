/*
 * Stores each text field's bounds by index in a snapshot state map, so Compose readers of the map
 * recompose when a Rect changes.
 */
package com.norvavel.go.ui.auth.sms

import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Rect

internal class TextFieldCoordinatesListener constructor(
    private val textFieldCoordinatesMap: SnapshotStateMap<Int, Rect>,
) : (Int, Rect) -> Unit {
    override fun invoke(index: Int, rect: Rect) {
        // A repeated index overwrites the earlier Rect.
        textFieldCoordinatesMap[index] = rect
    }
}
