/*
 * Labels the X axis with day names from a seven-day summary; points must sit at the fixed even
 * positions matched below, and any other position stays unlabelled.
 */
package com.norvavel.go.ui.data

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter
import com.norvavel.go.repo.remote.entities.rsp.Days7Summary

/**
 * Day7均值曲线X轴标签格式化器
 */
class Day7MeanAxisXFormatter(private val item: Days7Summary?) : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        // X positions 10, 12, ..., 22 map to the seven day labels
        val xIndex = when (value) {
            10f -> 0
            12f -> 1
            14f -> 2
            16f -> 3
            18f -> 4
            20f -> 5
            22f -> 6
            else -> return ""
        }

        // A null summary, null item list or a list shorter than the index gives an empty label.
        return item?.items?.getOrNull(xIndex)?.label ?: return ""
    }
}
