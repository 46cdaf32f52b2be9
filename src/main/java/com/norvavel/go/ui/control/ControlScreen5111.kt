/*
 * Callable wrapper that forwards each invocation to the stored click callback.
 */
package com.norvavel.go.ui.control

internal class ControlScreen5111(
    private val onBtnSelectedClick: () -> Unit
) : () -> Unit {
    override operator fun invoke() = onBtnSelectedClick()
}
