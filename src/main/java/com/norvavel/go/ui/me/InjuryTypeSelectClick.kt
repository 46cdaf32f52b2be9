/*
 * Writes v, fixed at construction, into selected each time it is clicked.
 */
package com.norvavel.go.ui.me

import androidx.compose.runtime.MutableState

private class InjuryTypeSelectClick(
    private val v: Int,
    private val selected: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        selected.value = v
    }
}
