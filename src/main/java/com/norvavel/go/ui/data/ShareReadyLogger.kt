/*
 * Prints each image-load state it receives to standard output and triggers nothing else.
 */
package com.norvavel.go.ui.data

import coil.compose.AsyncImagePainter

internal object ShareReadyLogger : (AsyncImagePainter.State) -> Unit {
    override fun invoke(state: AsyncImagePainter.State) {
        println("onShareReady state: [$state]")
        if (state !is AsyncImagePainter.State.Success) state is AsyncImagePainter.State.Error
    }
}
