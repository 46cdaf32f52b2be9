/*
 * Click adapter that invokes the stored connect callback each time it runs.
 */
package com.norvavel.go.ui.control

internal class ControlScreen521(
    private val onConnectClick: () -> Unit
) : () -> Unit {
    override fun invoke() = onConnectClick()
}
