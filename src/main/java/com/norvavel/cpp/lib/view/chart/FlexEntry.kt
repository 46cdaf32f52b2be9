package com.norvavel.cpp.lib.view.chart

import com.github.mikephil.charting.data.BarEntry
import java.util.Date

/**
 * A floating bar at x from low to high: one record of a history, which ran from xStart to xEnd
 * (ms); value is the record's value and key the date it is listed under.
 */
class FlexEntry(
    x: Float,
    val low: Float,
    val high: Float,
    val xStart: Long,
    val xEnd: Long? = null,
    val value: Float? = high,
    val key: Date? = Date(xStart),
) : BarEntry(x, high)
