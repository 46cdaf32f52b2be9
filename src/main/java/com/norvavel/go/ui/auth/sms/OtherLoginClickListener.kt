/*
 * Wraps an Int callback as a function object that forwards each value unchanged.
 */
package com.norvavel.go.ui.auth.sms

internal class OtherLoginClickListener constructor(
    private val onOtherLoginClick: (Int) -> Unit
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        onOtherLoginClick(it)
    }
}
