/*
 * Click handler that empties the shared text state when it is invoked.
 */
package com.norvavel.go.ui.compose

import androidx.compose.runtime.MutableState

internal class YrDialogTxtValueEditClear(
    private val txt: MutableState<String>,
) : () -> Unit {
    override fun invoke() { txt.value = "" }
}
