/*
 * Callback object that asks the scanner view model to reset the device.
 */
package com.norvavel.go.ui.main

import com.norvavel.go.ui.main.viewmodel.YrScannerViewModel

internal class ResetDeviceAction(private val vmScanner: YrScannerViewModel) : () -> Unit {
    override fun invoke() {
        vmScanner.resetDevice()
    }
}
