/*
 * Wraps the scanner view model's cableRetract call as a no-argument function object for callbacks.
 */
package com.norvavel.go.ui.main

import com.norvavel.go.ui.main.viewmodel.YrScannerViewModel

internal class CableRetractAction(private val vmScanner: YrScannerViewModel) : () -> Unit {
    override fun invoke() {
        vmScanner.cableRetract()
    }
}
