/*
 * Renders one lazy-list row holding a history chart, and recomputes a summary whenever the chart
 * reports a new visible x-range. invoke passes the series and the history's time bounds to
 * HistoryBar, with a DataSummaryEntrySelector to handle marker selection. The visible-range
 * callback clears selections and rewrites the ends of selectedX. It then filters yVals to the
 * range, aggregates high and low by the rule for the tab, and publishes a SessionStatistics. The
 * selecteds, selectedX, type and statistics states are shared with the caller, which supplies type
 * and can read statistics.
 */
package com.norvavel.go.ui.data

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.norvavel.cpp.lib.extend.logv
import com.norvavel.cpp.lib.utils.MathUtil
import com.norvavel.cpp.lib.utils.TimeUtil
import com.norvavel.cpp.lib.view.chart.FlexEntry
import com.norvavel.go.repo.remote.entities.rsp.AnalysisHistory
import com.norvavel.go.repo.remote.entities.rsp.SessionStatistics
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * tab picks the aggregation rule, and startDateTime anchors x to calendar time: x counts hours for
 * day, days for week and month, and months for 6month and year.
 */
internal class DataSummaryHistoryItem(
    private val tab: String,
    private val yVals: List<FlexEntry>,
    private val historyState: State<AnalysisHistory?>,
    private val coroutineScope: CoroutineScope,
    private val selecteds: MutableState<List<FlexEntry>>,
    private val selectedX: MutableState<Array<Float>>,
    private val selectedTab: MutableState<String>,
    private val startDateTime: LocalDateTime?,
    private val type: MutableState<Int>,
    private val statistics: MutableState<SessionStatistics?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        HistoryBar(
            tab = tab,
            yVals = yVals,
            startDate = historyState.value?.timeStart,
            endDate = historyState.value?.timeEnd,
            markerListener = DataSummaryEntrySelector(coroutineScope, yVals, selecteds, selectedX)
        ) { start, end ->
            logv("onVisibleX ${selectedTab.value}, ${tab}, ${historyState.value?.scope}")
            // Reacts only when this row's tab is the selected tab or equals the history's scope,
            // so a chart in another row does not overwrite the shared statistics.
            if (selectedTab.value == tab || tab == historyState.value?.scope) {
                // The state writes run in the caller's scope after the callback returns.
                coroutineScope.launch {
                    selecteds.value = emptyList()
                    // Keeps the middle slot of the current array and replaces both ends with the
                    // visible bounds, so the array must already hold at least two elements.
                    selectedX.value =
                        arrayOf(start, selectedX.value[1], end)
                    // Both bounds are inclusive: with start 2 and end 5, entries at x 2, 3, 4 and
                    // 5 are kept.
                    val ts = yVals.filter { it.x >= start && it.x <= end }
                    val t = when (tab) {
                        "day" -> {
                            // Totals over the visible range, averaged per entry when type == 1
                            val highV = if (ts.isEmpty()) null else
                                (ts.sumOf { it.high.toDouble() }.let { if (type.value == 1) it / ts.size else it })
                                    .toFloat()
                            // Uses the same rule as high; an empty range gives null, which leaves
                            // min unset.
                            val lowV = if (ts.isEmpty()) null else
                                (ts.sumOf { it.low.toDouble() }.let { if (type.value == 1) it / ts.size else it })
                                    .toFloat()
                            // toLong truncates, so a start of 3.7 gives three hours after
                            // startDateTime; a null startDateTime makes both ends null.
                            val cStart = startDateTime?.plusHours(start.toLong())
                            val cEnd = cStart?.plusHours(24)
                            Triple(highV, lowV, cStart to cEnd)
                        }
                        "week" -> {
                            // Type 1 divides by the count of visible entries, and any other type
                            // by a fixed 7: a sum of 700 over 5 entries gives 140 for type 1 and
                            // 100 otherwise.
                            val highV = if (ts.isEmpty()) null else
                                (ts.sumOf { it.high.toDouble() } / if (type.value == 1) ts.size else 7).toFloat()
                            val lowV = if (ts.isEmpty()) null else
                                (ts.sumOf { it.low.toDouble() } / if (type.value == 1) ts.size else 7).toFloat()
                            val cStart = startDateTime?.plusDays(start.toLong())
                            val cEnd = cStart?.plusDays(7)
                            Triple(highV, lowV, cStart to cEnd)
                        }
                        "month" -> {
                            // Same pattern with a fixed divisor of 30 and a 30-day window.
                            val highV = if (ts.isEmpty()) null else
                                (ts.sumOf { it.high.toDouble() } / if (type.value == 1) ts.size else 30).toFloat()
                            val lowV = if (ts.isEmpty()) null else
                                (ts.sumOf { it.low.toDouble() } / if (type.value == 1) ts.size else 30).toFloat()
                            val cStart = startDateTime?.plusDays(start.toLong())
                            val cEnd = cStart?.plusDays(30)
                            Triple(highV, lowV, cStart to cEnd)
                        }
                        "6month" -> {
                            // Fixed divisors are 6 here and 12 for year, with windows counted in
                            // months.
                            val highV = if (ts.isEmpty()) null else
                                (ts.sumOf { it.high.toDouble() } / if (type.value == 1) ts.size else 6).toFloat()
                            val lowV = if (ts.isEmpty()) null else
                                (ts.sumOf { it.low.toDouble() } / if (type.value == 1) ts.size else 6).toFloat()
                            val cStart = startDateTime?.plusMonths(start.toLong())
                            val cEnd = cStart?.plusMonths(6)
                            Triple(highV, lowV, cStart to cEnd)
                        }
                        "year" -> {
                            val highV = if (ts.isEmpty()) null else
                                (ts.sumOf { it.high.toDouble() } / if (type.value == 1) ts.size else 12).toFloat()
                            val lowV = if (ts.isEmpty()) null else
                                (ts.sumOf { it.low.toDouble() } / if (type.value == 1) ts.size else 12).toFloat()
                            val cStart = startDateTime?.plusMonths(start.toLong())
                            val cEnd = cStart?.plusMonths(12)
                            Triple(highV, lowV, cStart to cEnd)
                        }
                        else -> return@launch
                    }
                    // Type 1 uses one label for every tab; otherwise day gets an empty label, week
                    // and month share one, and 6month and year share another. The first value of
                    // the triple becomes max and the second becomes min, each formatted to one
                    // decimal.
                    statistics.value = SessionStatistics(
                        if (type.value == 1) "平均" else when (tab) {
                            "day" -> ""
                            "week" -> "日均"
                            "month" -> "日均"
                            "6month" -> "月均"
                            else -> "月均"
                        },
                        beginTime = TimeUtil.localDateTimeToDate(t.third.first),
                        endTime = TimeUtil.localDateTimeToDate(t.third.second),
                        min = t.second?.let { MathUtil.decimalFormatOnePoint(it) },
                        max = t.first?.let { MathUtil.decimalFormatOnePoint(it) },
                    )
                }
            }
        }
    }
}
