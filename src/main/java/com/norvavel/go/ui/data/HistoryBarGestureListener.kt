/*
 * Reports the bar chart's visible X range to a callback after the user finishes dragging it,
 * clearing any highlighted bar first so a selection does not outlive the scroll.
 */
package com.norvavel.go.ui.data

import android.view.MotionEvent
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.norvavel.cpp.lib.view.chart.FlexBarChart

internal class HistoryBarGestureListener(
    private val chart: FlexBarChart,
    private val onVisibleX: (Float, Float) -> Unit,
) : OnChartGestureListener {
    override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
        // Only a finished drag reports; taps, flings and pinch-scaling end without a callback, and
        // the other gesture handlers do nothing.
        if (lastPerformedGesture == ChartTouchListener.ChartGesture.DRAG) {
            chart.highlightValues(null)
            // The lowest and highest visible X give the range shown after the drag.
            onVisibleX(chart.lowestVisibleX, chart.highestVisibleX)
        }
    }

    override fun onChartGestureStart(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {}
    override fun onChartLongPressed(me: MotionEvent?) {}
    override fun onChartDoubleTapped(me: MotionEvent?) {}
    override fun onChartSingleTapped(me: MotionEvent?) {}
    override fun onChartFling(me1: MotionEvent?, me2: MotionEvent?, velocityX: Float, velocityY: Float) {}
    override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {}
    override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {}
}
