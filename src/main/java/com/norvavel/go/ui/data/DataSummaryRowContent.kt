/*
 * Renders a summary of the chart's selected entries as LazyList items. The class is itself a
 * LazyListScope receiver function, so the list builder calls invoke to emit one item per selected
 * FlexEntry. Each item shows the entry's high value, the unit from the current AnalysisHistory,
 * and a time label whose format depends on the tab string given at construction. Both state
 * objects are read while the items are emitted, so the content reflects whatever selection and
 * history they hold when the list is built.
 */
package com.norvavel.go.ui.data

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvavel.cpp.lib.utils.DecimalPoint
import com.norvavel.cpp.lib.utils.MathUtil
import com.norvavel.cpp.lib.utils.TimeUtil
import com.norvavel.cpp.lib.view.chart.FlexEntry
import com.norvavel.go.repo.remote.entities.rsp.AnalysisHistory
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.colorBorder
import com.norvavel.go.ui.theme.textBlackDark
import com.norvavel.go.ui.theme.textLight
import com.norvavel.go.ui.theme.yrStyleMedium
import com.norvavel.go.ui.theme.yrStyleTitle
import java.util.Date

// LazyRow content: one column per selected chart entry with its value, unit and time range,
// separated by vertical dividers.
internal class DataSummaryRowContent(
    private val selectedsState: MutableState<List<FlexEntry>>,
    private val tab: String,
    private val historyState: State<AnalysisHistory?>,
) : (LazyListScope) -> Unit {
    /**
     * Emits items into the given scope, and emits none when the selection list is empty.
     */
    override fun invoke(scope: LazyListScope) {
        // Takes one read of the selection; its indices decide the date prefix below and the
        // divider check at the end of each item.
        val curSelecteds = selectedsState.value
        scope.itemsIndexed(curSelecteds) { index, item ->
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start,
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Spacer(modifier = Modifier.height(1.dp))
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        // The large figure is the entry's high value, formatted by
                        // MathUtil.decimalFormat at DecimalPoint.ONE.
                        YrText(
                            text = MathUtil.decimalFormat(item.high, DecimalPoint.ONE),
                            modifier = Modifier.align(Alignment.CenterVertically),
                            style = yrStyleTitle(
                                color = textBlackDark,
                                fontSize = 32.64.sp
                            ),
                        )
                        // The unit text is null until historyState holds an AnalysisHistory.
                        YrText(
                            text = historyState.value?.unit,
                            modifier = Modifier
                                .padding(start = 3.dp, top = 4.dp)
                                .align(Alignment.CenterVertically),
                            style = yrStyleMedium(
                                color = textLight.copy(alpha = 0.8f),
                                fontSize = 17.28.sp,
                            ),
                        )
                    }
                    // Chooses the label by tab: "day" gives a start time with an optional end
                    // time, "week" and "month" give a month-day, and "6month" and "year" give a
                    // month. Any other tab yields null.
                    val text = when (tab) {
                        "day" -> {
                            // xStart and xEnd are passed to the Date constructor, so they are
                            // treated as epoch milliseconds.
                            val start = Date(item.xStart)
                            buildString {
                                // Only the first entry carries the month-day prefix, so the date
                                // appears once at the start of the row and later entries show only
                                // the hour and minute.
                                if (index == 0) {
                                    append(TimeUtil.formatMothDay(start))
                                    append(TimeUtil.formatTimeHm(start))
                                } else append(TimeUtil.formatTimeHm(start))
                                // When xEnd is null, orEmpty makes this append nothing, leaving
                                // just the start time; otherwise the formatted end time follows
                                // the separator.
                                append(
                                    item.xEnd?.let { xEnd ->
                                        val end = Date(xEnd)
                                        "至${TimeUtil.formatTimeHm(end)}"
                                    }.orEmpty()
                                )
                            }
                        }

                        "week",
                        "month" -> {
                            TimeUtil.formatMothDay(Date(item.xStart))
                        }

                        "6month",
                        "year" -> {
                            TimeUtil.formatMonth(Date(item.xStart))
                        }

                        else -> null
                    }
                    Spacer(modifier = Modifier.height(1.dp))
                    YrText(
                        text = text,
                        style = yrStyleMedium(
                            color = textLight.copy(alpha = 0.8f),
                            fontSize = 17.28.sp,
                        ),
                    )
                }
                // Draws a divider after every entry except the last. With three entries, indices 0
                // and 1 get one and index 2 does not. The size here is read again from
                // selectedsState rather than taken from curSelecteds.
                if (index < selectedsState.value.size - 1) {
                    // The divider is 1 dp wide and 60 dp tall, aligned to the bottom of the row,
                    // with 5 dp of padding on each side.
                    Spacer(
                        modifier = Modifier
                            .padding(horizontal = 5.dp)
                            .height(60.dp)
                            .width(1.dp)
                            .align(Alignment.Bottom)
                            .background(colorBorder),
                    )
                }
            }
        }
    }

}
