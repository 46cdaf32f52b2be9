/*
 * Launches a coroutine in the given scope that shares the currently stored bitmap as a PNG image.
 */
package com.norvavel.go.ui.data

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import com.norvavel.go.ui.compose.shareBitmap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ShareLaunchAction(
    private val coroutineScope: CoroutineScope,
    private val bitmapDelegate: MutableState<Bitmap?>,
    private val context: Context
) : () -> Unit {
    /**
     * The launched job is dropped so that invoke returns Unit.
     */
    override fun invoke() = coroutineScope.launch {
        // A null bitmap means the coroutine ends without sharing anything.
        bitmapDelegate.value?.let { shareBitmap(context, it, "image/png") }
    }.let { Unit }
}
