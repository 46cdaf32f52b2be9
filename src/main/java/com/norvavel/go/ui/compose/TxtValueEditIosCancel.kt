/*
 * Cancel handler that signals dismissal by invoking the callback with null.
 */
package com.norvavel.go.ui.compose

internal class TxtValueEditIosCancel(
    private val onClick: (String?) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onClick.invoke(null)
    }
}
