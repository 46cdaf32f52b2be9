/*
 * A layout callback that saves a text's width, normalized to a fixed height, into shared Compose
 * state; zero means "not yet measured".
 */
package com.norvavel.go.ui.data

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

internal class WeekCompareOneTxtWidth(private val oneTxtWidthDelegate: MutableState<Float>) :
    (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        // Measured only once: width scaled to a text height of 26
        if (oneTxtWidthDelegate.value == 0f) {
            // For example, width 52 at height 13 gives 52 / (13 / 26) = 104.
            oneTxtWidthDelegate.value = coordinates.size.width.toFloat() / (coordinates.size.height / 26f)
        }
    }
}
