/*
 * Cancel action for the edit dialog that reports dismissal by passing null to the callback.
 */
package com.norvavel.go.ui.compose

internal class TxtValueEditCancel(
    private val onClick: (String?) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onClick(null)
    }
}
