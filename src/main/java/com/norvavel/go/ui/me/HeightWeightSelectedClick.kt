/*
 * Reports the float held in state to onClick, read at click time, not at construction.
 */
package com.norvavel.go.ui.me

import androidx.compose.runtime.MutableState

private class HeightWeightSelectedClick(
    private val onClick: (Float) -> Unit,
    private val state: MutableState<Float>
) : (() -> Unit) {
    override fun invoke() {
        onClick(state.value)
    }
}
