/*
 * Lays out one summary tab inside horizontal and bottom padding: an optional count label first,
 * then a horizontal lazy row whose items come from a DataSummaryRowContent built from the
 * selection, the tab and the history.
 */
package com.norvavel.go.ui.data

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.norvavel.cpp.lib.view.chart.FlexEntry
import com.norvavel.go.repo.remote.entities.rsp.AnalysisHistory
import com.norvavel.go.ui.theme.TextLight
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.yrStyleMedium

@Composable
internal fun DataSummaryTabContent(
    selecteds: MutableState<List<FlexEntry>>,
    history: State<AnalysisHistory?>,
    tab: String,
) {
  Column(
    modifier = Modifier.padding(
      start = 7.68f.dp,
      end = 7.68f.dp,
      bottom = 6.dp,
    ),
  ) {
    // Count label only when more than one entry is selected
    if (selecteds.value.size > 1) {
      YrText(
        "共${selecteds.value.size}次",
        style = yrStyleMedium(TextLight.copy(alpha = 0.8f)),
      )
    }
    // Keyed on the state objects and the tab rather than on their current values, so the row
    // content is created again only when those references or the tab string change.
    val content = remember(selecteds, history, tab) {
      DataSummaryRowContent(selecteds, tab, history)
    }
    LazyRow(content = content)
  }
}
