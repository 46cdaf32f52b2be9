/*
 * A layout callback that saves a second text's width, normalized to a fixed height, into its own
 * Compose state; zero means "not yet measured".
 */
package com.norvavel.go.ui.data

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

internal class WeekCompareTwoTxtWidth(private val twoTxtWidthDelegate: MutableState<Float>) :
    (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        // Measured only once: width scaled to a text height of 26
        if (twoTxtWidthDelegate.value == 0f) {
            // For example, width 78 at height 39 gives 78 / (39 / 26) = 52.
            twoTxtWidthDelegate.value = coordinates.size.width.toFloat() / (coordinates.size.height / 26f)
        }
    }
}
