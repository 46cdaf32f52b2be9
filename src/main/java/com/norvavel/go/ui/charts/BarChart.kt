/*
 * Draws bar charts on a Compose Canvas placed in a single-item LazyColumn: axes, Y tick marks with
 * numeric labels, bars scaled between a minimum and maximum value, and text rows under the bars.
 * ParameterizedBarChart takes data, labels, value range and bar limit from its caller, while
 * MyScreen builds eight sample points, keeps the last five and repeats the same drawing steps with
 * values derived from them. Both map a value v to a y pixel as chartHeight - (v - min) / (max -
 * min) * (chartHeight - 40dp), so the maximum value reaches 40dp below the top of the drawing
 * area. All text goes through the native canvas with an android Paint, and BarChartData carries
 * each bar's label and value.
 */
package com.norvavel.go.ui.charts

import android.graphics.Paint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvavel.go.ui.theme.colorBlueMedium

/**
 * Draws into a fixed 400dp by 200dp area whatever size the modifier gives, and only the first
 * maxBars entries of data and xAxisLabels are shown. yAxisStepValue is truncated to Int and must
 * be at least 1, since an Int progression throws IllegalArgumentException on a step of zero or
 * below. Equal yAxisMinValue and yAxisMaxValue make the float scale divide by zero, giving
 * infinite or NaN positions rather than an exception.
 */
@Composable
fun ParameterizedBarChart(
    data: List<BarChartData>,
    xAxisLabels: List<String>,
    yAxisMinValue: Float,
    yAxisMaxValue: Float,
    yAxisStepValue: Float,
    maxBars: Int,
    barColor: Color = Color.Blue,
    modifier: Modifier = Modifier
) {
    rememberScrollState()
    val chartWidth = 400.dp
    val chartHeight = 200.dp
    // Slots are sized for maxBars + 1 so a half slot of margin is left each side; with maxBars 5
    // each bar is about 66.67dp wide and barSpacing about 33.33dp.
    val barWidth = chartWidth / (maxBars + 1)
    val barSpacing = barWidth / 2
    // The 40dp kept free above the tallest bar means a value equal to yAxisMaxValue draws a 160dp
    // bar in the 200dp area.
    val maxBarHeight = chartHeight - 40.dp

    // Y轴刻度值列表
    val yAxisLabels = (yAxisMinValue.toInt()..yAxisMaxValue.toInt() step yAxisStepValue.toInt()).map { it.toFloat() }

    // The caller's modifier is applied only to this outer Box, so it does not change the chart's
    // own fixed dimensions.
    Box(modifier = modifier) {
        // A LazyColumn holding one item lets the tall chart box scroll vertically when the
        // available height is smaller than it.
        LazyColumn(
            state = rememberLazyListState(),
            content = {
                item {
                    // The extra 80dp below chartHeight leaves room for the two text rows drawn
                    // 20dp and 40dp under the X axis.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(chartHeight + 80.dp)
                    ) {
                        // The 20dp padding moves the drawing origin inward, so the ticks and Y
                        // labels drawn at negative x land to the left of the Y axis.
                        Canvas(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(20.dp)
                        ) {
                            // X轴
                            drawLine(
                                color = Color.Black,
                                start = Offset(0f, chartHeight.toPx()),
                                end = Offset(chartWidth.toPx(), chartHeight.toPx()),
                                strokeWidth = 2.dp.toPx()
                            )

                            // Y轴
                            drawLine(
                                color = Color.Black,
                                start = Offset(0f, 0f),
                                end = Offset(0f, chartHeight.toPx()),
                                strokeWidth = 2.dp.toPx()
                            )

                            // Y轴刻度
                            yAxisLabels.forEach { yAxisValue ->
                                val y =
                                    chartHeight.toPx() - (yAxisValue - yAxisMinValue) / (yAxisMaxValue - yAxisMinValue) * maxBarHeight.toPx()
                                // Each tick is a 5dp stub left of the Y axis; for example with min
                                // 0, max 80 and value 40, y = 200dp - 0.5 * 160dp = 120dp.
                                drawLine(
                                    color = Color.Black,
                                    start = Offset(-5.dp.toPx(), y),
                                    end = Offset(0f, y),
                                    strokeWidth = 2.dp.toPx()
                                )
                                // Float.toString gives text such as "40.0", so every Y label shows
                                // one decimal place.
                                val text = yAxisValue.toString()
                                // A new Paint is built for every label on each draw pass, with
                                // 16sp converted to pixels by the DrawScope density.
                                val paint = Paint().apply {
                                    textSize = 16.sp.toPx()
                                    color = Color.Black.toArgb() // 设置文本颜色为黑色
                                }
                                // Subtracting the measured text width right-aligns each label to
                                // end 15dp left of the axis, with its baseline 10dp below the
                                // tick.
                                drawContext.canvas.nativeCanvas.apply {
                                    drawText(
                                        text,
                                        -15.dp.toPx() - paint.measureText(text),
                                        y + 10.dp.toPx(),
                                        paint)
                                }
                            }

                            // 绘制长方形
                            data.take(maxBars).forEachIndexed { index, dataPoint ->
                                val left = (index + 1) * barWidth.toPx() + barSpacing.toPx()
                                // A value below yAxisMinValue puts top under the X axis, giving
                                // the rect a negative height; with min 0, max 50 and value 30, top
                                // = 200dp - 0.6 * 160dp = 104dp and the bar is 96dp tall.
                                val top =
                                    chartHeight.toPx() - (dataPoint.value - yAxisMinValue) / (yAxisMaxValue - yAxisMinValue) * maxBarHeight.toPx()
                                // left is the bar's centre, so the rect starts half a bar width
                                // before it; with barWidth 66.67dp, index 0 centres at 100dp and
                                // spans about 66.67dp to 133.33dp.
                                drawRect(
                                    color = barColor,
                                    topLeft = Offset(left - barWidth.toPx() / 2, top),
                                    size = Size(barWidth.toPx(), chartHeight.toPx() - top)
                                )
                                val paint = Paint().apply {
                                    textSize = 16.sp.toPx()
                                    color = Color.Black.toArgb() // 设置文本颜色为黑色
                                }
                                // The data label is centred on the bar by subtracting half its
                                // measured width, with its baseline 20dp below the X axis.
                                drawContext.canvas.nativeCanvas.apply {
                                    drawText(
                                        dataPoint.label,
                                        left - paint.measureText(dataPoint.label) / 2,
                                        chartHeight.toPx() + 20.dp.toPx(),
                                        paint
                                    )
                                }
                            }

                            // X轴刻度
                            xAxisLabels.take(maxBars).forEachIndexed { index, label ->
                                val left = (index + 1) * barWidth.toPx() + barSpacing.toPx()
                                // The same centre formula as the bars is used, so xAxisLabels[i]
                                // sits under bar i whether or not data has that many entries.
                                val paint = Paint().apply {
                                    textSize = 16.sp.toPx()
                                    color = Color.Black.toArgb() // 设置文本颜色为黑色
                                }
                                // This second text row has its baseline 40dp below the axis, under
                                // the data labels.
                                drawContext.canvas.nativeCanvas.apply {
                                    drawText(
                                        label,
                                        left - paint.measureText(label) / 2,
                                        40.dp.toPx() + chartHeight.toPx(),
                                        paint
                                    )
                                }
                            }
                        }
                    }
                }
            }
        )
    }
}

/**
 * Uses chartWidth and chartHeight in place of fixed sizes; with the defaults, five bars share
 * 320dp as 53.33dp slots and the bar area is 240dp tall. The eight sample points reduce to D
 * through H.
 */
@Composable
fun MyScreen(
    chartWidth: Dp = 320.dp,
    chartHeight: Dp = 280.dp
) {

    // 示例数据
    val data = listOf(
        BarChartData("A", 10f),
        BarChartData("B", 20f),
        BarChartData("C", 30f),
        BarChartData("D", 50f),
        BarChartData("E", 10f),
        BarChartData("F", 30f),
        BarChartData("G", 80f),
        BarChartData("H", 30f)
    )
    val xAxisLabels = data.map { it.label }

    // 如果数据条数大于5，则显示后5条数据
    val filteredData = if (data.size > 5) data.takeLast(5) else data
    // 计算长方形宽度和间距
    val barWidth = chartWidth / (filteredData.size + 1) // 平均分配长方形之间的间距
    // Half a slot shifts each bar centre so index 0 lands at 80dp, 53.33dp plus 26.67dp.
    val barSpacing = barWidth / 2

    // 计算Y轴最大值
    val maxValue = data.maxByOrNull { it.value }?.value ?: 0f
    // The maximum comes from all eight points, 80 from G, not only the five drawn, so bars scale
    // against the full set. An empty list falls back to 0f, equal to the minimum, and the scale
    // then divides by zero.
    val yAxisMaxValue = maxValue
    // With a step of 10 and a maximum of 80 the ticks are 0, 10, ... 80, nine in all; a maximum
    // that is not a multiple of 10 has no tick at its top.
    val yAxisStepValue = 10f
    val yAxisMinValue = 0f
    // Bars have 240dp of height to grow into, leaving 40dp free at the top of the 280dp area.
    val maxBarHeight = chartHeight - 40.dp
    // Y轴刻度值列表
    val yAxisLabels =
        (yAxisMinValue.toInt()..yAxisMaxValue.toInt() step yAxisStepValue.toInt()).map { it.toFloat() }

    Box(
        modifier = Modifier.fillMaxWidth()
    ) {
        LazyColumn(
            state = rememberLazyListState(),
            content = {
                item {
                    // 280dp plus 80dp gives a 360dp box, with room for both label rows under the
                    // axis.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(chartHeight + 80.dp)
                    ) {
                        Canvas(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(20.dp)
                        ) {
                            // X轴
                            drawLine(
                                color = Color.Black,
                                start = Offset(0f, chartHeight.toPx()),
                                end = Offset(chartWidth.toPx(), chartHeight.toPx()),
                                strokeWidth = 2.dp.toPx()
                            )

                            // Y轴
                            drawLine(
                                color = Color.Black,
                                start = Offset(0f, 0f),
                                end = Offset(0f, chartHeight.toPx()),
                                strokeWidth = 2.dp.toPx()
                            )

                            // Y轴刻度
                            yAxisLabels.forEach { yAxisValue ->
                                val y =
                                    chartHeight.toPx() - (yAxisValue - yAxisMinValue) / (yAxisMaxValue - yAxisMinValue) * maxBarHeight.toPx()
                                // With min 0 and max 80 the tick for 40 lands at 280dp - 0.5 *
                                // 240dp = 160dp.
                                drawLine(
                                    color = Color.Black,
                                    start = Offset(-5.dp.toPx(), y),
                                    end = Offset(0f, y),
                                    strokeWidth = 2.dp.toPx()
                                )
                                val text = yAxisValue.toString()
                                val paint = Paint().apply {
                                    textSize = 16.sp.toPx()
                                    color = Color.Black.toArgb() // 设置文本颜色为黑色
                                }
                                drawContext.canvas.nativeCanvas.apply {
                                    drawText(
                                        text,
                                        -15.dp.toPx() - paint.measureText(text),
                                        y + 10.dp.toPx(),
                                        paint)
                                }
                            }
                            // 绘制长方形
                            filteredData.forEachIndexed { index, dataPoint ->
                                val left = (index + 1) * barWidth.toPx() + barSpacing.toPx()
                                // For H with value 30, top = 280dp - 30 / 80 * 240dp = 190dp and
                                // the bar is 90dp tall; G at 80 reaches 40dp, the top of the
                                // scale.
                                val top =
                                    chartHeight.toPx() - (dataPoint.value - yAxisMinValue) / (yAxisMaxValue - yAxisMinValue) * maxBarHeight.toPx()
                                // The bar colour comes from the theme's colorBlueMedium, not from
                                // a parameter.
                                drawRect(
                                    color = colorBlueMedium,
                                    topLeft = Offset(left - barWidth.toPx() / 2, top),
                                    size = Size(barWidth.toPx(), chartHeight.toPx() - top)
                                )
                                val paint = Paint().apply {
                                    textSize = 16.sp.toPx()
                                    color = Color.Black.toArgb() // 设置文本颜色为黑色
                                }
                                // Labels are centred under each bar at 20dp below the axis, the
                                // same placement as the parameterized chart.
                                drawContext.canvas.nativeCanvas.apply {
                                    drawText(
                                        dataPoint.label,
                                        left - paint.measureText(dataPoint.label) / 2,
                                        chartHeight.toPx() + 20.dp.toPx(),
                                        paint
                                    )
                                }
                            }

                            // X轴刻度
                            filteredData.forEachIndexed { index, dataPoint ->
                                val left = (index + 1) * barWidth.toPx() + barSpacing.toPx()
                                val paint = Paint().apply {
                                    textSize = 16.sp.toPx()
                                    color = Color.Black.toArgb() // 设置文本颜色为黑色
                                }
                                // The x labels sit 40dp below the axis, under the bar labels.
                                drawContext.canvas.nativeCanvas.apply {
                                    // This loop also reads filteredData labels, so each label is
                                    // drawn in both rows, at 20dp and at 40dp.
                                    drawText(
                                        dataPoint.label,
                                        left - paint.measureText(dataPoint.label) / 2,
                                        40.dp.toPx() + chartHeight.toPx(),
                                        paint
                                    )
                                }
                            }
                        }
                    }

                }
            }
        )
    }

}

/** One bar: its label and value. */
data class BarChartData(val label: String, val value: Float)
