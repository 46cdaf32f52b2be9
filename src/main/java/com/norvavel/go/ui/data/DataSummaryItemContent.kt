/*
 * Draws a fixed-height 100dp white header for a chart row in a lazy list, with two layouts that
 * depend on whether any chart entries are selected. With no selection it shows the session
 * statistics: label, maximum value with the history unit, and a date range formatted for the
 * current tab. With a selection it shows a rounded card with the first selected entry's value and
 * time, shifted sideways by weighted spacers built from selectedX. All state comes from the
 * caller, and reading each .value during composition makes this block recompose when that state
 * changes. selectedX must hold at least three floats, since indices 0 to 2 are read.
 */
package com.norvavel.go.ui.data

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvavel.cpp.lib.utils.TimeUtil
import com.norvavel.cpp.lib.view.chart.FlexEntry
import com.norvavel.go.R
import com.norvavel.go.repo.remote.entities.rsp.AnalysisHistory
import com.norvavel.go.repo.remote.entities.rsp.SessionStatistics
import com.norvavel.go.ui.theme.colorThin4
import com.norvavel.go.ui.theme.textBlackDark
import com.norvavel.go.ui.theme.textLight
import com.norvavel.go.ui.theme.white
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.yrStyleBold
import com.norvavel.go.ui.theme.yrStyleMedium
import com.norvavel.go.ui.theme.yrStyleSmall
import com.norvavel.go.ui.theme.yrStyleTitle
import java.util.Date

@Composable
internal fun LazyItemScope.DataSummaryItemContent(
    selecteds: MutableState<List<FlexEntry>>,
    tab: String,
    statistics: MutableState<SessionStatistics?>,
    history: State<AnalysisHistory?>,
    selectedX: MutableState<Array<Float>>
) {
    Box(
        Modifier
            .fillMaxWidth()
            .background(white)
            .height(100.dp)
    ) {
        // An empty selection list is the only trigger for the statistics layout; any selected
        // entry switches to the card layout.
        if (selecteds.value.isEmpty()) {
            Column(
                modifier = Modifier
                    .padding(horizontal = 14.dp)
            ) {
                YrText(
                    text = statistics.value?.label,
                    style = yrStyleMedium(textLight.copy(alpha = 0.8f), 15.36.sp)
                )
                Spacer(modifier = Modifier.height(1.dp))
                Row {
                    YrText(
                        text = statistics.value?.max ?: "无数据",
                        modifier = Modifier.align(Alignment.CenterVertically),
                        style = yrStyleTitle(textBlackDark, 32.64.sp)
                    )
                    if (statistics.value?.max != null)
                        YrText(
                            text = history.value?.unit,
                            modifier = Modifier
                                .padding(start = 3.dp, top = 4.dp)
                                .align(Alignment.CenterVertically),
                            style = yrStyleMedium(
                                textLight.copy(alpha = 0.8f),
                                17.28.sp
                            )
                        )
                }
                // Holds the date-range text for the chosen tab. It is null when beginTime is null
                // or the tab is not one of the five handled strings, and YrText then receives
                // null.
                val value = when (tab) {
                    "day" -> {
                        statistics.value?.beginTime?.let {
                            // Begin times past 12 o'clock are shown as the following day
                            if (TimeUtil.formatTimeH(it).toInt() > 12) {
                                // Adds one day in milliseconds (24 * 60 * 60 * 1000 = 86,400,000).
                                // For example, a begin time at 18:00 gives an hour of 18, which is
                                // above 12, so the next day's short date is shown. A begin time at
                                // exactly 12:00 is not shifted.
                                TimeUtil.textDayShort(Date(it.time + 24 * 60 * 60 * 1000L))
                            } else {
                                TimeUtil.textDayShort(it)
                            }
                        }
                    }
                    "week" -> {
                        statistics.value?.beginTime?.let {
                            // Week and month share this format: the short begin day, then the
                            // separator and the end month-day. If endTime is null, only the begin
                            // day is shown.
                            TimeUtil.textDayShort(it) + (statistics.value?.endTime?.let { e -> ("至" + TimeUtil.formatMothDay(e)) }
                                ?: "")
                        }
                    }
                    "month" -> {
                        statistics.value?.beginTime?.let {
                            TimeUtil.textDayShort(it) + (statistics.value?.endTime?.let { e -> ("至" + TimeUtil.formatMothDay(e)) }
                                ?: "")
                        }
                    }
                    "year" -> {
                        statistics.value?.beginTime?.let {
                            // Year and 6month use the year-month format at both ends of the range,
                            // joined by the same separator.
                            TimeUtil.texYmShort(it) + (statistics.value?.endTime?.let { e -> ("至" + TimeUtil.texYmShort(e)) }
                                ?: "")
                        }
                    }
                    "6month" -> {
                        statistics.value?.beginTime?.let {
                            TimeUtil.texYmShort(it) + (statistics.value?.endTime?.let { e -> ("至" + TimeUtil.texYmShort(e)) }
                                ?: "")
                        }
                    }
                    else -> {
                        null
                    }
                }
                Spacer(modifier = Modifier.height(1.dp))
                YrText(
                    text = value,
                    style = yrStyleMedium(textLight.copy(alpha = 0.8f), 17.28.sp)
                )
            }
        } else {
            Row {
                // Weighted spacers place the marker at the selected position
                val space = (selectedX.value[1] - selectedX.value[0])
                if (space > 0f)
                    Spacer(modifier = Modifier.weight(space))
                // The card fills the header height, and its shape and colour come from the Surface
                // parameters.
                Surface(
                    modifier = Modifier
                        .fillMaxHeight()
                        .padding(horizontal = 14.dp),
                    shape = RoundedCornerShape(7.68.dp),
                    color = colorThin4,
                ) {
                    Box(
                        modifier = Modifier.padding(
                            start = 3.dp,
                            end = 3.dp,
                            top = 5.dp,
                            bottom = 5.dp
                        )
                    ) {
                        Column {
                            // Picks the heading by the history's data type: the temperature string
                            // when dataType equals DataTypeTemperature, and the generic data
                            // string otherwise, including when history is null.
                            YrText(
                                text = if (history.value?.dataType == DataTypeTemperature)
                                    stringResource(
                                        R.string.temp
                                    )
                                else stringResource(R.string.data),
                                style = yrStyleSmall(
                                    textLight.copy(alpha = 0.8f),
                                    15.sp * 0.96f
                                )
                            )
                            // firstOrNull { true } yields the first selected entry or null, so
                            // only the first entry is displayed. A null entry value is replaced by
                            // COUNT_INVALID_VALUE before it is passed to the temperature or
                            // humidity formatter chosen by dataType.
                            val value = selecteds.value.firstOrNull { true }?.let {
                                if (history.value?.dataType == DataTypeTemperature)
                                    temperature(it.value ?: COUNT_INVALID_VALUE)
                                else humidity(it.value ?: COUNT_INVALID_VALUE)
                            }
                            YrText(
                                text = value,
                                style = yrStyleBold(
                                    textBlackDark,
                                    24.sp * 0.96f
                                )
                            )
                            YrText(
                                text = selecteds.value.firstOrNull { true }?.key?.let {
                                    when (tab) {
                                        "day" -> TimeUtil.formatDayTime(it)
                                        "week" -> TimeUtil.textYearMonthDay(it)
                                        "month" -> TimeUtil.textYearMonthDay(it)
                                        "year" -> TimeUtil.texYmShort(it)
                                        "6month" -> TimeUtil.texYmShort(it)
                                        else -> null
                                    }
                                },
                                style = yrStyleSmall(
                                    textLight.copy(alpha = 0.8f),
                                    15.sp * 0.96f
                                )
                            )
                        }
                    }
                }
                // The trailing spacer takes the gap from the selected position to the end value,
                // and it is skipped under the same positive-weight rule as the leading spacer.
                val space2 = (selectedX.value[2] - selectedX.value[1])
                if (space2 > 0f)
                    Spacer(modifier = Modifier.weight(space2))
            }
        }
    }
}
