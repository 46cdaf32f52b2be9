/*
 * A singleton float callback whose invocation ignores the value entirely.
 */
package com.norvavel.go.ui.control

data object ControlScreen1 : (Float) -> Unit {
    override operator fun invoke(value: Float) {}
}
