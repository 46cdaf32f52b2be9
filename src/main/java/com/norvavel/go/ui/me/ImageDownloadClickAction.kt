package com.norvavel.go.ui.me

import androidx.compose.runtime.MutableState

/**
 * 图片下载事件
 *
 */
class ImageDownloadClickAction(
    private val picture: String,
    private val imageDownloadClickState: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        // Only react when there is an existing avatar picture
        if (!picture.isBlank()) {
            // Set only, never cleared here; a whitespace-only picture also counts as blank.
            imageDownloadClickState.value = true
        }
    }
}
