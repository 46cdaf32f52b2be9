package com.norvavel.cpp.lib.view.chart

import android.content.Context
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarEntry

/**
 * A bar chart whose FlexEntry bars float from their low to their high value.
 */
class FlexBarChart(context: Context) : BarChart(context) {
    override fun barBottom(e: BarEntry, yMin: Float): Float =
        if (e is FlexEntry && e.low < e.high) e.low else yMin
}
