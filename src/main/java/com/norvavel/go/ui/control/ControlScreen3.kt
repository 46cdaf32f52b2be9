/*
 * A singleton no-argument callback whose invocation performs no action at all.
 */
package com.norvavel.go.ui.control

data object ControlScreen3 : () -> Unit {
    override operator fun invoke() {}
}
