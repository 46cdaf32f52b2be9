/*
 * Shared no-op callback object for any () -> Unit parameter.
 */
package com.norvavel.go.ui.compose

internal object OdbMsgDialogEmpty : () -> Unit {
    override fun invoke() {
    }
}
