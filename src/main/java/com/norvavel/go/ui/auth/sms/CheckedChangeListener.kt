/*
 * Wraps a Boolean callback as a function object that passes each checked value through unchanged.
 */
package com.norvavel.go.ui.auth.sms

internal class CheckedChangeListener constructor(
    private val onCheckedChange: (Boolean) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        onCheckedChange(it)
    }
}
