/*
 * Turns raw text-field edits into a spaced phone string and passes it to a String callback.
 */
package com.norvavel.go.ui.auth.sms

import androidx.compose.ui.text.input.TextFieldValue

internal class PhoneFormatListener constructor(
    private val phone: String,
    private val onValueChange: (String) -> Unit
) : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
        // Does nothing when the text equals the stored phone, so an unchanged value is not sent
        // again.
        if (phone != it.text) {
            // Regroups the digits as "XXX XXXX XXXX", capped at 13 characters
            val chars = it.text.replace(" ", "").toCharArray()
            var str = ""
            for ((index, char) in chars.withIndex()) {
                str += char
                // A space follows the third or seventh character only if more characters come
                // after it, so "12345" becomes "123 45".
                if ((index == 2 && chars.size > 3) || (index == 6 && chars.size > 7)) {
                    str += " "
                }
            }
            if (str.length > 13) str = str.substring(0, 13)
            onValueChange(str)
        }
    }
}
