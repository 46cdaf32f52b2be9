/*
 * Logs every image-load state and calls the given callback whenever loading ends, on success or on
 * error.
 */
package com.norvavel.go.ui.data

import coil.compose.AsyncImagePainter

internal class ShareReadyHandler(
    private val onShareReady: () -> Unit
) : (AsyncImagePainter.State) -> Unit {
    override fun invoke(state: AsyncImagePainter.State) {
        println("onShareReady state: [$state]")
        if (state is AsyncImagePainter.State.Success || state is AsyncImagePainter.State.Error)
            onShareReady()
    }
}
