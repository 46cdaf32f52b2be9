/*
 * A singleton boolean callback whose invocation ignores its argument completely.
 */
package com.norvavel.go.ui.control

data object ControlScreen2 : (Boolean) -> Unit {
    override operator fun invoke(value: Boolean) {}
}
