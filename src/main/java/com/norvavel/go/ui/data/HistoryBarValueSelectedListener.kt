/*
 * Forwards the X of a selected chart entry to a callback, or null when the selection is cleared,
 * so callers can track which bar is chosen.
 */
package com.norvavel.go.ui.data

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.norvavel.cpp.lib.view.chart.FlexBarChart

internal class HistoryBarValueSelectedListener(
    private val chart: FlexBarChart,
    private val onSelectedX: (Float?) -> Unit,
) : OnChartValueSelectedListener {
    override fun onValueSelected(e: Entry?, h: Highlight?) {
        // A null entry returns without any callback, unlike onNothingSelected.
        val entry = e ?: return
        val x = entry.x
        chart.xAxis
        onSelectedX(x)
    }

    override fun onNothingSelected() {
        chart.xAxis
        onSelectedX(null)
    }
}
