/*
 * Builds a date picker from up to three WheelTextPicker columns that share one remembered date.
 * Each column's end-of-scroll callback goes to pick, which clamps the day to the month's length
 * and the date to [min, max], stores it and reports it to onSelect. On the next recomposition the
 * stored date sets the month and day ranges. The month and day wheels are keyed on those ranges,
 * so they start again whenever a range changes.
 */
package com.norvavel.go.ui.widget.wheelpicker

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.norvavel.go.ui.widget.wheelpicker.core.SelectorProperties
import com.norvavel.go.ui.widget.wheelpicker.core.WheelPickerDefaults
import com.norvavel.go.ui.widget.wheelpicker.core.WheelTextPicker
import java.util.Calendar
import org.threeten.bp.LocalDate

/**
 * Year, month and day wheels (ymd says which of the three show) between minDate and maxDate; each
 * finished scroll sends the picked date, kept inside the range, to onSelect. The months and days
 * offered follow the year and month picked.
 */
@Composable
fun WheelDatePicker(
    modifier: Modifier = Modifier,
    selectDate: LocalDate,
    minDate: Calendar,
    maxDate: Calendar,
    ymd: Array<Boolean> = arrayOf(true, true, true),
    elementSpace: Dp = 40.dp,
    textStyle: TextStyle,
    selectColor: Color,
    selectProperties: SelectorProperties = WheelPickerDefaults.selectorProperties(),
    onSelect: (LocalDate) -> Unit,
) {
    val min = minDate.toLocalDate()
    // If maxDate falls before minDate, the range collapses to the single day min. That way the
    // coerceIn calls below never get an inverted range, which would throw.
    val max = maxDate.toLocalDate().let { if (it < min) min else it }
    // Remembered once, so a later selectDate does not move the wheels; only pick changes date.
    var date by remember { mutableStateOf(selectDate.coerceIn(min, max)) }
    // Example: day 31 with month switched to February 2023 gives first = 2023-02-01 and
    // lengthOfMonth 28, so the day is cut to 28 before the range clamp.
    val pick = { year: Int, month: Int, day: Int ->
        val first = LocalDate.of(year, month, 1)
        date = first.withDayOfMonth(day.coerceAtMost(first.lengthOfMonth())).coerceIn(min, max)
        onSelect(date)
    }
    val years = (min.year..max.year).toList()
    // Months are trimmed only in the end years. With min 2020-03-15 and date in 2020, months run
    // 3..12; in a middle year they run 1..12.
    val months = (if (date.year == min.year) min.monthValue else 1)..(if (date.year == max.year) max.monthValue else 12)
    val sameMonthAsMin = date.year == min.year && date.monthValue == min.monthValue
    val sameMonthAsMax = date.year == max.year && date.monthValue == max.monthValue
    // Days start at min's day only in min's own month and stop at max's day only in max's month;
    // otherwise they stop at the month's length.
    val days = (if (sameMonthAsMin) min.dayOfMonth else 1)..(if (sameMonthAsMax) max.dayOfMonth else date.lengthOfMonth())
    // The wheels draw no band of their own; the one band behind the whole row comes from
    // selectProperties.
    val noBand = WheelPickerDefaults.selectorProperties(enabled = false)
    Box(modifier, contentAlignment = Alignment.Center) {
        if (selectProperties.enabled) {
            Box(selectProperties.modifier.fillMaxWidth().height(elementSpace))
        }
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // A missing ymd entry counts as shown.
            if (ymd.getOrElse(0) { true }) {
                // Wheel index i stands for years[i]. The month and day go through pick unchanged,
                // so a day past the new month's end is cut there.
                WheelTextPicker(Modifier.weight(1f), years.indexOf(date.year), elementSpace, years.map { "${it}年" },
                    textStyle, selectColor, noBand) { pick(years[it], date.monthValue, date.dayOfMonth); null }
            }
            if (ymd.getOrElse(1) { true }) {
                // Keyed on the range, so a wheel whose choices changed starts again at the picked row.
                key(months.first, months.last) {
                    // The start row is the offset from the first month offered. For example, month
                    // 5 with months 3..12 gives row 2.
                    WheelTextPicker(Modifier.weight(1f), date.monthValue - months.first, elementSpace,
                        months.map { "${it}月" }, textStyle, selectColor, noBand) {
                        pick(date.year, months.first + it, date.dayOfMonth); null
                    }
                }
            }
            if (ymd.getOrElse(2) { true }) {
                key(days.first, days.last) {
                    // The start row and index mapping are the same as for months, relative to
                    // days.first.
                    WheelTextPicker(Modifier.weight(1f), date.dayOfMonth - days.first, elementSpace,
                        days.map { "${it}日" }, textStyle, selectColor, noBand) {
                        pick(date.year, date.monthValue, days.first + it); null
                    }
                }
            }
        }
    }
}

/**
 * Calendar.MONTH is zero-based, hence the + 1. Only the date fields are read, so the time of day
 * is dropped.
 */
private fun Calendar.toLocalDate(): LocalDate =
    LocalDate.of(get(Calendar.YEAR), get(Calendar.MONTH) + 1, get(Calendar.DAY_OF_MONTH))
