/*
 * Scrolls the chart's left edge to xMax, then waits 100 ms so the reported visible range reflects
 * the move.
 */
package com.norvavel.go.ui.data

import com.norvavel.cpp.lib.view.chart.FlexBarChart
import kotlinx.coroutines.delay

internal suspend fun moveToXAndReport(chart: FlexBarChart, xMax: Float, onVisibleX: (Float, Float) -> Unit) {
    chart.moveViewToX(xMax)
    delay(100)
    onVisibleX(chart.lowestVisibleX, chart.highestVisibleX)
}
