/*
 * Confirm action that rejects empty text with a toast of message and otherwise hands the current
 * txt value to the callback.
 */
package com.norvavel.go.ui.compose

import android.content.Context
import android.text.TextUtils
import androidx.compose.runtime.MutableState

internal class TxtValueEditConfirm(
    private val context: Context,
    private val message: String,
    private val onClick: (String?) -> Unit,
    private val txt: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // An empty string shows the toast and returns early, so onClick never receives one;
        // whitespace-only text is not empty and still passes.
        if (TextUtils.isEmpty(txt.value)) {
            context.toast(message)
            return
        }
        onClick(txt.value)
    }
}
