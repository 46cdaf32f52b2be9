/*
 * Stores each bitmap passed to it in shared Compose state, replacing any earlier one.
 */
package com.norvavel.go.ui.data

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState

internal class BitmapCaptureCallback(
    private val bitmapDelegate: MutableState<Bitmap?>
) : (Bitmap) -> Unit {
    override fun invoke(value: Bitmap) {
        bitmapDelegate.value = value
    }
}
