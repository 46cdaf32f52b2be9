/*
 * Callback object that forwards each invoke to the wrapped dismiss lambda unchanged.
 */
package com.norvavel.go.ui.compose

internal class YrYesOrNoDialogForFwSupportDismiss(
    private val onDismissRequest: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onDismissRequest()
    }
}
