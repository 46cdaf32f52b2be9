/*
 * Click handler that only sets otherDialog to true and never sets it back to false.
 */
package com.norvavel.go.ui.me

import androidx.compose.runtime.MutableState

private class InjuryTypeOtherDialogClick(private val otherDialog: MutableState<Boolean>) :
    (() -> Unit) {
    override fun invoke() {
        otherDialog.value = true
    }
}
