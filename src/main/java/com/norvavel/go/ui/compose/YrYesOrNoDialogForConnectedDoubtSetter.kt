/*
 * Callback that sets the held doubt state to true each time it is invoked.
 */
package com.norvavel.go.ui.compose

import androidx.compose.runtime.MutableState

internal class YrYesOrNoDialogForConnectedDoubtSetter(
    private val doubt: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        doubt.value = true
    }
}
