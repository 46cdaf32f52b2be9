/*
 * Tab-selection callback that stores the chosen tab and clears the shared selected entries.
 */
package com.norvavel.go.ui.data

import androidx.compose.runtime.MutableState
import com.norvavel.cpp.lib.view.chart.FlexEntry

internal class TabSelectListener(
  private val selectedTab: MutableState<String>,
  private val selecteds: MutableState<List<FlexEntry>>
) : (String) -> Unit {
  override fun invoke(it: String) {
    selectedTab.value = it
    // Also clears the list when the tab that is already selected is chosen again.
    selecteds.value = emptyList()
  }
}
