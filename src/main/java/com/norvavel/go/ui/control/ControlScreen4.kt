/*
 * A singleton no-argument callback that does nothing each time it runs.
 */
package com.norvavel.go.ui.control

data object ControlScreen4 : () -> Unit {
    override operator fun invoke() {}
}
