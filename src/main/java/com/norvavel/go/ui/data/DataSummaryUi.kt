/*
 * Shows one metric's history screen: a header with a back button and the metric name, then a lazy
 * list built by DataSummaryLazyListContent from the screen state. The summary is loaded once per
 * key. The history is loaded again whenever the selected tab changes, and the statistics are
 * cleared first. History is used only when its scope matches the selected tab, so a response for a
 * previous tab is ignored. Its items become FlexEntry bars placed by xOf from the history start.
 */
package com.norvavel.go.ui.data

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.norvavel.cpp.lib.view.chart.FlexEntry
import com.norvavel.go.R
import com.norvavel.go.repo.remote.entities.rsp.SessionItem
import com.norvavel.go.repo.remote.entities.rsp.SessionStatistics
import com.norvavel.go.ui.data.viewmodel.DataSummaryViewModel
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.bgColor
import com.norvavel.go.ui.theme.textBlackDark
import com.norvavel.go.ui.theme.white
import com.norvavel.go.ui.theme.yrStyleTitle
import java.time.LocalDateTime

/** History of one metric (key: its SrItem index): periods, chart, statistics, comparisons, about. */
@Composable
fun DataSummary(
    key: Int,
    vm: DataSummaryViewModel = hiltViewModel(),
    onBackClick: () -> Unit = DataSummaryNoOp,
) {
    // An unknown key falls back to dataMetrics[2], which needs at least three metrics in the list.
    val metric = dataMetrics.firstOrNull { it.index == key } ?: dataMetrics[2]
    // The tab order is the key order of tabNames, so the first tab is selected at the start.
    val tabs = remember { tabNames.keys.toList() }
    val selectedTab = remember { mutableStateOf(tabs[0]) }
    val selecteds = remember { mutableStateOf<List<FlexEntry>>(emptyList()) }
    val selectedX = remember { mutableStateOf(arrayOf(0f, 0f, 0f)) }
    val statistics = remember { mutableStateOf<SessionStatistics?>(null) }
    // Sums (steps, distance, time) are compared per period; other metrics are averaged.
    val type = remember { mutableStateOf(if (metric.sum) 0 else 1) }
    val history = vm._history.collectAsState()
    val summary = vm._summary.collectAsState()
    val coroutineScope = rememberCoroutineScope()
    // Keyed on key, so the summary is requested again only when another metric index comes in.
    LaunchedEffect(key) { vm.analysisSummary(metric.item) }
    LaunchedEffect(selectedTab.value) {
        // Clearing first means statistics from the previous tab are not shown while the new
        // history loads.
        statistics.value = null
        vm.analysisHistory(selectedTab.value, metric.item)
    }
    // Dropping a history whose scope differs means a late response for an earlier tab leaves the
    // chart empty instead of wrong.
    val h = history.value?.takeIf { it.scope == selectedTab.value }
    // The same fallback as in HistoryBar, so x values and axis labels use one start when timeStart
    // is missing.
    val startDateTime = h?.timeStart?.toLocal() ?: LocalDateTime.now().toLocalDate().atStartOfDay()
    // Rebuilt only when h changes. Items with no beginTime are dropped, a min or max that does not
    // parse becomes 0, and the end time may stay null.
    val yVals = remember(h) {
        h?.items?.mapNotNull { item ->
            val begin = item.beginTime ?: return@mapNotNull null
            FlexEntry(
                xOf(h.scope, startDateTime, begin),
                item.min.toFloatOrNull() ?: 0f,
                item.max.toFloatOrNull() ?: 0f,
                begin.time,
                item.endTime?.time,
            )
        } ?: emptyList()
    }
    Column(Modifier.fillMaxSize().background(bgColor)) {
        Row(Modifier.fillMaxWidth().height(56.dp).background(white), verticalAlignment = Alignment.CenterVertically) {
            Image(
                painterResource(R.drawable.ic_baseline_chevron_left_24), null,
                Modifier.padding(start = 8.dp).size(32.dp).clickable(onClick = onBackClick)
            )
            YrText(metric.label, Modifier.padding(start = 4.dp), yrStyleTitle(textBlackDark, 19.2.sp))
        }
        LazyColumn(
            Modifier.fillMaxSize(),
            content = DataSummaryLazyListContent(
                tabs, selectedTab, selecteds, selectedTab.value, statistics, history, selectedX, yVals,
                coroutineScope, startDateTime, type, h?.items?.lastOrNull() ?: SessionItem(), summary,
                metric.icon, metric.label,
            )
        )
    }
}

