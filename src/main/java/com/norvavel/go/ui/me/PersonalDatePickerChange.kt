/*
 * Date-change handler that merges a picked LocalDate into a copy of the selected Calendar and
 * stores it.
 */
package com.norvavel.go.ui.me

import androidx.compose.runtime.MutableState
import com.norvavel.cpp.lib.extend.logv
import java.util.Calendar
import org.threeten.bp.LocalDate

internal val PersonalDatePickerChange = { select : MutableState<Calendar> ->
	{ sDT : LocalDate ->
		Calendar.getInstance().run {
			timeInMillis = select.value.timeInMillis
			// LocalDate months run 1–12 and Calendar months run 0–11, so March (3) becomes 2.
			run {
				set(sDT.year, sDT.monthValue - 1, sDT.dayOfMonth)
				logv("set:[${sDT.year},${sDT.monthValue}, ${sDT.dayOfMonth}]")
			}
			select.value = this
		}
	}
}
