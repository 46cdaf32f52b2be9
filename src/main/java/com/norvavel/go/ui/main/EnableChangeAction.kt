/*
 * Forwards an enable toggle value unchanged to the scanner view model's onEnableChange as a
 * callback object.
 */
package com.norvavel.go.ui.main

import com.norvavel.go.ui.main.viewmodel.YrScannerViewModel

internal class EnableChangeAction(private val vmScanner: YrScannerViewModel) : (Boolean) -> Unit {
    override fun invoke(enable: Boolean) {
        vmScanner.onEnableChange(enable)
    }
}
