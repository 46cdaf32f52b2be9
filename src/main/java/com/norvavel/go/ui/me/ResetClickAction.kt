/*
 * Wraps a callback as a function object; invoking it calls onResetClick.
 */
package com.norvavel.go.ui.me

class ResetClickAction(private val onResetClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onResetClick()
    }
}
