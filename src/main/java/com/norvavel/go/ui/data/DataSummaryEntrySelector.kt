/*
 * Handles a chart x selection: invoking it with an x value launches a coroutine on the given scope
 * that writes the matching entries and the chosen x into shared Compose state.
 */
package com.norvavel.go.ui.data

import androidx.compose.runtime.MutableState

import com.norvavel.cpp.lib.view.chart.FlexEntry

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DataSummaryEntrySelector(
    private val coroutineScope: CoroutineScope,
    private val yVals: List<FlexEntry>,
    private val selecteds: MutableState<List<FlexEntry>>,
    private val selectedX: MutableState<Array<Float>>,
) : (Float?) -> Unit {
  override operator fun invoke(x: Float?) {
    coroutineScope.launch {
      selecteds.value = yVals.filter { it.x == x }.sortedByDescending { it.xStart }
      // Only slot 1 changes; a null x puts slot 0's value in slot 1, and slots 0 and 2 are copied
      // unchanged.
      selectedX.value = arrayOf(
        selectedX.value[0],
        x ?: selectedX.value[0],
        selectedX.value[2],
      )
    }
  }
}
