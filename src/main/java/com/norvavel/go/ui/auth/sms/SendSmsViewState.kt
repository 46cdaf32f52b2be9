/*
 * State for the send step, where success is a nullable Boolean and so has three possible values.
 */
package com.norvavel.go.ui.auth.sms

data class SendSmsViewState(
    val phone: String = "",
    val success: Boolean? = null
)
