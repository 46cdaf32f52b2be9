package com.norvavel.go.ui.auth.sms

import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * Wraps onSendSmsClick as a no-argument click callback; the keyboard controller may be null.
 */
internal class SendSmsClickAction constructor(
    private val softwareKeyboardController: SoftwareKeyboardController?,
    private val agreeCheck: () -> Boolean,
    private val onSendClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onSendSmsClick(softwareKeyboardController, agreeCheck, onSendClick)
    }
}
