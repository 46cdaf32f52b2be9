/*
 * Click handler that copies the current device's SN to the clipboard inside a coroutine on the
 * given scope, then shows a toast.
 */
package com.norvavel.go.ui.main

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

import com.norvavel.go.repo.local.entities.Device
import com.norvavel.go.ui.compose.toast

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 复制 SN。
 */
class CopySnClick(
    private val scope: CoroutineScope,
    private val clipboardManager: ClipboardManager,
    private val context: Context,
    private val device: MutableState<Device?>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            // The device is read when the click runs, so it follows later changes; with no device
            // an empty string is copied and the toast still appears.
            clipboardManager.setText(AnnotatedString(device.value?.sn ?: ""))
            context.toast("已复制到剪贴板")
        }
    }
}
