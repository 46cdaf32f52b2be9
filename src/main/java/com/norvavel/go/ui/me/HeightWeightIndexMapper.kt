/*
 * Stores values[index] into state and returns the index unchanged; an index outside values throws.
 */
package com.norvavel.go.ui.me

import androidx.compose.runtime.MutableState

private class HeightWeightIndexMapper(
    private val values: List<Float>,
    private val state: MutableState<Float>
) :
    (Int) -> Int {
    override fun invoke(index: Int): Int {
        state.value = values[index]
        return index
    }

}
