/*
 * Loads the given bar entries into a BarChart as one unlabeled set in colorThin3 with no value
 * text, and rescales the left axis to maxY.
 */
package com.norvavel.go.ui.data

import androidx.compose.ui.graphics.toArgb
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.norvavel.go.ui.theme.colorThin3
import java.util.ArrayList

internal class DataSummaryDay7MeanChartUpdater(
    private val yVals: ArrayList<BarEntry>,
    private val maxY: Float,
) : (BarChart) -> Unit {
    override fun invoke(it: BarChart) {
        it.axisLeft.axisMaximum = maxY
        val set1 = BarDataSet(yVals, "")
        set1.setDrawValues(false)
        set1.setColor(colorThin3.toArgb())
        it.setData(BarData(set1))
        // The chart recomputes its ranges from the new data here, before invalidate asks for a
        // redraw.
        it.notifyDataSetChanged()
        it.invalidate()
    }
}
