/*
 * Composable lazy-list item that draws a white, padded tab bar whose selection lives in
 * MutableState owned by the caller. Each tap goes through TabSelectListener, which sets the
 * selected tab and empties the selected FlexEntry list.
 */
package com.norvavel.go.ui.data

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norvavel.cpp.lib.view.chart.FlexEntry
import com.norvavel.go.ui.theme.white

internal class TabBarItem(
  private val tabs: List<String>,
  private val selectedTab: MutableState<String>,
  private val selecteds: MutableState<List<FlexEntry>>
) {

  @Composable
  fun LazyItemScope.Content() {
    val selected = selectedTab.value
    // Keyed on both states, so the same listener is reused across recompositions and rebuilt only
    // if either state object changes.
    val onSelect = remember(selectedTab, selecteds) {
      TabSelectListener(selectedTab, selecteds)
    }
    TabBar(tabs, selected, onSelect, Modifier.background(white).padding(top = 11.52.dp).padding(
      bottom = 8.dp
    ).padding(horizontal = 14.dp).height(42.24.dp))
  }
}
