/*
 * Confirm handler that passes the selection, read at click time, to the callback as a Date.
 */
package com.norvavel.go.ui.me

import androidx.compose.runtime.MutableState
import java.util.Calendar
import java.util.Date

internal fun PersonalDatePickerConfirm(
	onDatePicker : (date : Date) -> Unit,
	select : MutableState<Calendar>
) = {
	onDatePicker(select.value.time)
}
