/*
 * Builds a BarChart for a given Context with fixed styling: pinch zoom and scaling on, no
 * description, and an x axis of 24 positions from 0 to 23 whose labels come from the supplied
 * formatter. The left axis, right axis and legend are configured but hidden, so only the bars and
 * x labels show. The data and the left axis maximum are set afterwards by
 * DataSummaryDay7MeanChartUpdater.
 */
package com.norvavel.go.ui.data

import android.content.Context
import android.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.norvavel.go.ui.theme.textLight
import com.norvavel.go.ui.theme.textThin

internal class DataSummaryDay7MeanChartFactory(
    private val axisXFormatter: Day7MeanAxisXFormatter,
) : (Context) -> BarChart {
    override fun invoke(it: Context): BarChart {
        val barChart: BarChart = BarChart(it)
        barChart.setPinchZoom(true)
        barChart.setScaleEnabled(true)
        barChart.setBorderColor(Color.argb(255, 136, 136, 136))
        barChart.setBorderWidth(1F)
        barChart.description.isEnabled = false
        val xAxis = barChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.labelRotationAngle = 0F
        xAxis.axisLineColor = textLight.toArgb()
        xAxis.setDrawGridLines(false)
        xAxis.setDrawGridLinesBehindData(false)
        xAxis.setDrawAxisLine(false)
        xAxis.axisLineWidth = 0.5f
        xAxis.isEnabled = true
        xAxis.enableGridDashedLine(10f, 10f, 0f)
        xAxis.setDrawGridLinesBehindData(false)
        xAxis.isGranularityEnabled = false
        xAxis.granularity = 1f
        // Bounds of 0 and 23 pin the x range whatever entries are present, so sparse data keeps
        // the same 24 slots.
        xAxis.axisMinimum = 0F
        xAxis.axisMaximum = 23F
        xAxis.labelCount = 24
        xAxis.setDrawLabels(true)
        xAxis.textColor = textThin.toArgb()
        xAxis.valueFormatter = axisXFormatter
        val leftAxis = barChart.axisLeft
        leftAxis.isEnabled = false
        leftAxis.setDrawAxisLine(false)
        leftAxis.setCenterAxisLabels(false)
        leftAxis.setDrawGridLines(false)
        leftAxis.axisLineWidth = 0.5f
        leftAxis.axisLineColor = textLight.toArgb()
        leftAxis.enableGridDashedLine(10f, 10f, 0f)
        // This 0 to 100 range is only a starting value; the updater overwrites axisMaximum with
        // its maxY each time it runs.
        leftAxis.axisMinimum = 0F
        leftAxis.axisMaximum = 100F
        leftAxis.setMinWidth(20F)
        leftAxis.setMaxWidth(20F)
        val rightAxis = barChart.axisRight
        rightAxis.isEnabled = false
        val legend = barChart.legend
        // The legend stays disabled, so the colour, alignment and offsets below take effect only
        // if it is enabled.
        legend.isEnabled = false
        legend.textColor = textLight.toArgb()
        legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        legend.setDrawInside(true)
        legend.xOffset = 15F
        legend.yOffset = 10f
        legend.orientation = Legend.LegendOrientation.VERTICAL
        return barChart
    }
}
