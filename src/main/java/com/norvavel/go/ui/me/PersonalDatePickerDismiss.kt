/*
 * Dismiss handler that reports null to its date callback instead of a date.
 */
package com.norvavel.go.ui.me

import java.util.Date

internal fun PersonalDatePickerDismiss(onDatePicker : (date : Date?) -> Unit) = {
	onDatePicker(null)
}
