/*
 * An object standing in as a click handler that does nothing.
 */
package com.norvavel.go.ui.compose

private object YrYesOrNoDialogIosCancelClick : (() -> Unit) {
    override fun invoke() {
        //do nothing
    }

}
