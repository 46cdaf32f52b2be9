/*
 * Opens QRCodeActivity through an activity result launcher when invoked. The scan result goes to
 * the launcher's own result callback, so this action returns nothing.
 */
package com.norvavel.go.ui.main

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.norvavel.go.ui.base.QRCodeActivity

private class OpenQrScannerAction(
    private val qrScannerLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // The explicit Intent needs a Context to name the target activity class.
        qrScannerLauncher.launch(
            Intent(
                context,
                QRCodeActivity::class.java
            )
        )
    }
}
