/*
 * Click handler that stores its fixed index i into the shared selected state.
 */
package com.norvavel.go.ui.me

import androidx.compose.runtime.MutableState

class GenderSexSelectItem(
    private val i: Int,
    private val selected: MutableState<Int>,
): () -> Unit {
    override fun invoke() {
        selected.value = i
    }
}
