/*
 * Function object that raises a shared dialog flag; repeated calls leave it true.
 */
package com.norvavel.go.ui.main

import androidx.compose.runtime.MutableState

internal class ShowFwUpDialogAction(
    private val showFwUpDialogState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showFwUpDialogState.value = true
    }
}
