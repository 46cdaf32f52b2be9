/*
 * Passes the index held in selected to onClick, read at click time, not at construction.
 */
package com.norvavel.go.ui.me

import androidx.compose.runtime.MutableState

private class GenderSexOptionClick(
    private val onClick: (Int) -> Unit,
    private val selected: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        onClick(selected.value)
    }
}
