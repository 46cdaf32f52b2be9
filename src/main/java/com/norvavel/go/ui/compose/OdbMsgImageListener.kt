/*
 * Coil image-request listener that copies the last load outcome into a Compose MutableState flag:
 * true after an error, false after a success.
 */
package com.norvavel.go.ui.compose

import androidx.compose.runtime.MutableState
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

internal class OdbMsgImageListener(
    private val errorDelegate: MutableState<Boolean>,
) : ImageRequest.Listener {
    override fun onError(
        request: ImageRequest,
        result: ErrorResult
    ) {
        // Writes only when the value actually changes, which skips redundant state writes.
        if (errorDelegate.value.not()) errorDelegate.value = true
    }

    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        if (errorDelegate.value) errorDelegate.value = false
    }
}
