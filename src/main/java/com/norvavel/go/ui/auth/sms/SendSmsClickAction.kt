package com.norvavel.go.ui.auth.sms

import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * The send button's action as a no-argument click callback; the keyboard controller may be null.
 */
internal class SendSmsClickAction constructor(
    private val softwareKeyboardController: SoftwareKeyboardController?,
    private val agreeCheck: () -> Boolean,
    private val onSendClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // The keyboard is hidden even when the agreement check then blocks the send.
        softwareKeyboardController?.hide()
        if (agreeCheck()) onSendClick()
    }
}
