/*
 * Forwards a float value unchanged to the scanner view model's setProfile, as a callback object.
 */
package com.norvavel.go.ui.main

import com.norvavel.go.ui.main.viewmodel.YrScannerViewModel

internal class SetProfileAction(private val vmScanner: YrScannerViewModel) : (Float) -> Unit {
    override fun invoke(value: Float) {
        vmScanner.setProfile(value)
    }
}
