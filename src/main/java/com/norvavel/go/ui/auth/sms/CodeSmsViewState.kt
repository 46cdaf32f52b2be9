/*
 * Immutable state for the code-entry screen, with every field defaulted.
 */
package com.norvavel.go.ui.auth.sms

data class CodeSmsViewState(
    val type: Int = 0,
    val phone: String = "",
    val code: String = "",
    val error: String? = null,
    val counter: Int = 0
)
