/*
 * Accepts edited text only below 13 characters, so 12 passes and 13 is dropped.
 */
package com.norvavel.go.ui.compose

import androidx.compose.runtime.MutableState

private class YrDialogTxtValueEditTextChanged(
    private val txt: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) { if (it.length < 13) txt.value = it }
}
