/*
 * Sends -1 as the index along with the current text of other to onClick.
 */
package com.norvavel.go.ui.me

import androidx.compose.runtime.MutableState

private class InjuryTypeOtherClick(
    private val onClick: (Int, String) -> Unit,
    private val other: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        onClick(-1, other.value)
    }
}
