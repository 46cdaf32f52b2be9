/*
 * Shows a date chooser on a panel and reports the chosen date through onDatePicker. The current
 * choice lives in one remembered Calendar state. That state is seeded from value or default and
 * replaced by each wheel selection. It is converted to a LocalDate for the wheel on every
 * recomposition and handed out as a Date when the confirm button is pressed. The "今天" button
 * reports the current moment instead and leaves that state untouched.
 */
package com.norvavel.go.ui.me

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvavel.go.ui.compose.YrDivider
import com.norvavel.go.ui.theme.black
import com.norvavel.go.ui.theme.colorBlue
import com.norvavel.go.ui.theme.colorGreyThin
import com.norvavel.go.ui.theme.elevation
import com.norvavel.go.ui.theme.pagePadding
import com.norvavel.go.ui.theme.roundedCornerSize
import com.norvavel.go.ui.theme.white
import com.norvavel.go.ui.theme.YrUiTokens
import com.norvavel.go.ui.theme.yrStyleMedium
import com.norvavel.go.ui.theme.yrStyleTitle
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.widget.wheelpicker.WheelDatePicker
import com.norvavel.go.ui.widget.wheelpicker.core.WheelPickerDefaults
import java.util.Calendar
import java.util.Date
import org.threeten.bp.LocalDate

/**
 * min and max default to the moment of the call and go to the wheel as given; ymd is passed
 * through unchanged with all three flags true by default.
 */
@Composable
fun ShowDatePickerView(
    title: String = "",
    value: Calendar? = null,
    default: Calendar = Calendar.getInstance(),
    min: Calendar = Calendar.getInstance(),
    max: Calendar = Calendar.getInstance(),
    ymd: Array<Boolean> = arrayOf(true, true, true),
    onDatePicker: (date: Date) -> Unit,
) {
    // Keyed on value, so a new value from the caller rebuilds the state, while recompositions with
    // the same value keep the user's current wheel choice.
    val state = remember(value) {
        // The state holds a separate Calendar copied by millis. The confirm button's value !=
        // state.value therefore uses Calendar.equals: at start it normally equals value and the
        // button is disabled. When value is null the button is enabled at once.
        mutableStateOf(Calendar.getInstance().also { it.timeInMillis = (value ?: default).timeInMillis })
    }
    // Only the top two corners are rounded; the bottom corners use 0.dp.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(roundedCornerSize, roundedCornerSize, 0.dp, 0.dp),
        color = colorGreyThin,
        elevation = elevation,
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(top = 8.dp, bottom = pagePadding)
        ) {
            // 标题栏
            Box(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = pagePadding)
            ) {
                YrText(
                    text = title,
                    modifier = Modifier.align(Alignment.Center),
                    style = yrStyleTitle(
                        color = black, fontSize = 17.28.sp
                    )
                )
                // Sends new Date(), the current moment, straight to onDatePicker; remembering on
                // onDatePicker keeps one click lambda until the callback changes.
                TextButton(
                    modifier = Modifier
                        .align(Alignment.CenterEnd),
                    onClick = remember(onDatePicker) { { onDatePicker(Date()) } },
                ) {
                    Text("今天")
                }
            }
            YrDivider()
            // Calendar months start at 0 and LocalDate months at 1: a state in March has MONTH 2
            // and becomes month 3. onSelect reverses this with monthValue - 1. Its set(year,
            // month, day) keeps the time of day from Calendar.getInstance, so a picked date's
            // millis differ from value even on the same day.
            val date = LocalDate.of(
                state.value.get(Calendar.YEAR),
                state.value.get(Calendar.MONTH) + 1,
                state.value.get(Calendar.DAY_OF_MONTH)
            )
            // 日历
            WheelDatePicker(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(150.dp),
                selectDate = date,
                minDate = min,
                maxDate = max,
                ymd = ymd,
                elementSpace = 50.dp,
                textStyle = yrStyleMedium(),
                selectColor = colorBlue,
                selectProperties = WheelPickerDefaults.selectorProperties(
                    modifier = Modifier
                        .padding(horizontal = 14.dp)
                        .background(white, RoundedCornerShape(8.dp))
                        .clip(RoundedCornerShape(10.dp)),
                    true
                ),
                onSelect = remember(state) {
                    { selected ->
                        state.value = Calendar.getInstance().apply {
                            set(selected.year, selected.monthValue - 1, selected.dayOfMonth)
                        }
                    }
                },
            )
            // The confirm button below hands out state.value.time: the last wheel selection, or
            // the seeded value/default when nothing was picked.
            Spacer(modifier = Modifier.height(14.dp))
            // 提交
            Button(
                onClick = remember(onDatePicker, state) { { onDatePicker(state.value.time) } },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(46.dp)
                    .padding(horizontal = pagePadding),
                enabled = value != state.value,
                shape = MaterialTheme.shapes.small,
                colors = YrUiTokens.buttonColor(),
            ) {
                // The label string comes from com.norvavel.cpp.R rather than this package's
                // resources.
                Text(stringResource(com.norvavel.cpp.R.string.ok))
            }
        }
    }
}
