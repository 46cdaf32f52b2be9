/*
 * Sets the shared scanner-visibility flag to true; it never clears it.
 */
package com.norvavel.go.ui.main

import androidx.compose.runtime.MutableState

internal class ShowScannerAction(private val showScannerState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showScannerState.value = true
    }
}
