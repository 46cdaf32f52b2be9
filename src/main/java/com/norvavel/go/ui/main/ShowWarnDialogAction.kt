/*
 * Function object that sets a shared warning-dialog flag to true and never clears it.
 */
package com.norvavel.go.ui.main

import androidx.compose.runtime.MutableState

internal class ShowWarnDialogAction(
    private val showWarnDialogState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showWarnDialogState.value = true
    }
}
