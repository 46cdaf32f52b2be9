/*
 * Click handler that passes onClick the selected index as it stands when clicked.
 */
package com.norvavel.go.ui.me

import androidx.compose.runtime.MutableState

class AffectedSideConfirmClick(
    private val onClick: (Int) -> Unit,
    private val selected: MutableState<Int>,
): () -> Unit {
    override fun invoke() {
        onClick.invoke(selected.value)
    }
}
