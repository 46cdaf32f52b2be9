/*
 * Text-change handler that caps input at 12 characters; an edit reaching 13 characters is dropped
 * and txt stays unchanged.
 */
package com.norvavel.go.ui.compose

import androidx.compose.runtime.MutableState

internal class TxtValueEditIosChange(
    private val txt: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        if (it.length < 13) {
            txt.value = it
        }
    }
}
