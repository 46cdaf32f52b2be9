/*
 * Fills a LazyColumn for the data summary screen in a fixed order: tab bar, item content, history,
 * latest session, an optional header, three comparisons, the seven-day mean and an optional about
 * section. The same MutableState objects for tab, selection, selected x, type and statistics are
 * handed to several items, so those items share one set of values. Whether the optional items
 * appear is decided from summary.value when invoke runs.
 */
package com.norvavel.go.ui.data

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.norvavel.cpp.lib.view.chart.FlexEntry
import com.norvavel.go.repo.remote.entities.rsp.AnalysisHistory
import com.norvavel.go.repo.remote.entities.rsp.AnalysisSummary
import com.norvavel.go.repo.remote.entities.rsp.SessionItem
import com.norvavel.go.repo.remote.entities.rsp.SessionStatistics
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineScope

// Content of the data summary LazyColumn: adds all section items.
internal class DataSummaryLazyListContent(
    private val tabs: List<String>,
    private val selectedTab: MutableState<String>,
    private val selecteds: MutableState<List<FlexEntry>>,
    private val tab: String,
    private val statistics: MutableState<SessionStatistics?>,
    private val history: State<AnalysisHistory?>,
    private val selectedX: MutableState<Array<Float>>,
    private val yVals: List<FlexEntry>,
    private val coroutineScope: CoroutineScope,
    private val startDateTime: LocalDateTime,
    private val type: MutableState<Int>,
    private val latest: SessionItem,
    private val summary: State<AnalysisSummary?>,
    private val icon: Int,
    private val label: String,
) : (LazyListScope) -> Unit {

    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item { with(TabBarItem(tabs = tabs, selectedTab = selectedTab, selecteds = selecteds)) { Content() } }
        lazyColumn.item { DataSummaryItemContent(selecteds = selecteds, tab = tab, statistics = statistics, history = history, selectedX = selectedX) }
        lazyColumn.item { DataSummaryHistoryItem(tab = tab, yVals = yVals, historyState = history, coroutineScope = coroutineScope, selecteds = selecteds, selectedX = selectedX, selectedTab = selectedTab, startDateTime = startDateTime, type = type, statistics = statistics)(this) }
        lazyColumn.item { DataSummaryLatestItem(typeState = type, tab = tab, latest = latest, historyState = history)(this) }
        // The header is added when at least one of the week, day, month or last-seven-days parts
        // is present; it still appears with only last7days set, and does not appear when
        // summary.value is null.
        if (summary.value?.let { it.weekSummary != null || it.daySummary != null || it.monthSummary != null || it.last7days != null } == true) {
            lazyColumn.item { `ComposableSingletons$DataSummaryKt`.lambda_1(this) }
        }
        // These four rows are always added, even when their summary part is null, and each reads
        // summary.value when its own item is composed.
        lazyColumn.item { WeekCompare(icon = icon, name = label, today = summary.value?.daySummary) }
        lazyColumn.item { WeekCompare(icon = icon, name = label, today = summary.value?.weekSummary) }
        lazyColumn.item { WeekCompare(icon = icon, name = label, today = summary.value?.monthSummary) }
        lazyColumn.item { Day7Mean(icon = icon, name = label, dayDatas = summary.value?.last7days) }
        // A null summary returns from invoke here; nothing follows, so this only skips the about
        // items, which are added when about is non-null.
        if ((summary.value ?: return).about != null) {
            lazyColumn.item { with(AboutTitleItem(summary = summary)) { Content() } }
            lazyColumn.item { with(AboutDescItem(summary = summary)) { Content() } }
        }
    }
}
