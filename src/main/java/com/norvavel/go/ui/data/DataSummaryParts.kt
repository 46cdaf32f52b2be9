/*
 * Builds the parts of the metric history screen: a period tab bar, a bar chart that shows one
 * period per screen, a card comparing two values and a seven-day mean chart. Dates become chart x
 * values through toLocal and xOf, counted from a start time in the system zone in hours, days or
 * months depending on the tab. HistoryAxisFormatter turns x back into labels from that same start,
 * so the start given to xOf must also be given to HistoryBar. HistoryBar keeps the chart view it
 * creates in remembered state, so an effect can move it to the latest period once the data or the
 * span changes.
 */
package com.norvavel.go.ui.data

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.norvavel.cpp.lib.utils.DecimalPoint
import com.norvavel.cpp.lib.utils.MathUtil
import com.norvavel.cpp.lib.view.chart.FlexBarChart
import com.norvavel.cpp.lib.view.chart.FlexEntry
import com.norvavel.go.repo.remote.entities.rsp.AnalysisHistory
import com.norvavel.go.repo.remote.entities.rsp.Days7Summary
import com.norvavel.go.repo.remote.entities.rsp.NormalSummary
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.colorBlueMedium
import com.norvavel.go.ui.theme.colorThin3
import com.norvavel.go.ui.theme.roundedCornerSize
import com.norvavel.go.ui.theme.textBlack
import com.norvavel.go.ui.theme.textBlackDark
import com.norvavel.go.ui.theme.textLight
import com.norvavel.go.ui.theme.textLight1
import com.norvavel.go.ui.theme.textThin
import com.norvavel.go.ui.theme.white
import com.norvavel.go.ui.theme.yrStyleBody
import com.norvavel.go.ui.theme.yrStyleMedium
import com.norvavel.go.ui.theme.yrStyleSmall
import com.norvavel.go.ui.theme.yrStyleTitle
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Date
import kotlin.math.max

/** Data types of a history: temperatures (unit ℃) or other readings. */
internal const val DataTypeTemperature = 1
/**
 * Every unit other than ℃ maps to this value, so it stands for all non-temperature readings, not
 * only humidity.
 */
internal const val DataTypeHumidity = 0

/** Shown for a selected bar without a value. */
internal const val COUNT_INVALID_VALUE = 0f

/**
 * Only an exact match of unit with ℃ counts as temperature; any other spelling falls through to
 * DataTypeHumidity.
 */
internal val AnalysisHistory.dataType: Int
    get() = if (unit == "℃") DataTypeTemperature else DataTypeHumidity

/**
 * Both this and humidity call MathUtil.decimalFormat with DecimalPoint.ONE, so they give the same
 * text for the same value.
 */
internal fun temperature(value: Float): String = MathUtil.decimalFormat(value, DecimalPoint.ONE)

internal fun humidity(value: Float): String = MathUtil.decimalFormat(value, DecimalPoint.ONE)

/**
 * The keys are the scope strings that periodOf, xOf, HistoryAxisFormatter and the history request
 * use. mapOf keeps insertion order, and DataSummary takes its tab order from these keys, so "day"
 * is the first tab.
 */
internal val tabNames = mapOf("day" to "日", "week" to "周", "month" to "月", "6month" to "6个月", "year" to "年")

/** The x-units one screen of the chart shows for a tab: hours, days or months. */
private fun periodOf(tab: String) = when (tab) {
    "day" -> 24f
    "week" -> 7f
    "month" -> 30f
    "6month" -> 6f
    else -> 12f
}

/**
 * Uses the device's default zone, so the same Date can fall on a different hour or day after a
 * zone change; xOf and the axis labels both depend on this conversion.
 */
internal fun Date.toLocal(): LocalDateTime = LocalDateTime.ofInstant(toInstant(), ZoneId.systemDefault())

/** x of a date on a tab's chart: hours (day), days (week, month) or months from start. */
internal fun xOf(tab: String, start: LocalDateTime, date: Date): Float {
    // On the day tab, minutes are divided by 60, so with a 00:00 start a time of 13:30 gives 810 /
    // 60 = 13.5.
    val d = date.toLocal()
    // The other tabs count only complete days or months and add 0.5 to centre the bar in its slot.
    // For example, a start of Monday 00:00 and a time of Wednesday 09:00 give 2 + 0.5 = 2.5.
    return when (tab) {
        "day" -> ChronoUnit.MINUTES.between(start, d) / 60f
        "week", "month" -> ChronoUnit.DAYS.between(start, d) + 0.5f
        else -> ChronoUnit.MONTHS.between(start, d) + 0.5f
    }
}

/** The period tabs; the selected one is bold and blue. */
@Composable
internal fun TabBar(tabs: List<String>, selected: String, onSelect: (String) -> Unit, modifier: Modifier) {
    // indexOf returns -1 when selected is not one of the tabs; coerceAtLeast(0) then puts the
    // indicator on the first tab.
    TabRow(
        tabs.indexOf(selected).coerceAtLeast(0),
        modifier,
        containerColor = white,
        indicator = `ComposableSingletons$DataSummaryKt`.lambda_2,
        divider = `ComposableSingletons$DataSummaryKt`.lambda_3,
    ) {
        tabs.forEach { tab ->
            Tab(tab == selected, TabBarTabClick(onSelect, tab)) {
                // A key missing from tabNames is shown as its raw string.
                YrText(
                    tabNames[tab] ?: tab,
                    Modifier.padding(vertical = 8.dp),
                    if (tab == selected) yrStyleMedium(colorBlueMedium, 15.36.sp) else yrStyleBody(textLight1, 15.36.sp)
                )
            }
        }
    }
}

/** Axis labels of the history chart: the hour, day or month at x. */
private class HistoryAxisFormatter(private val tab: String, private val start: LocalDateTime) : ValueFormatter() {
    /**
     * toLong drops the fraction, so the bar centre x = 2.5 on the week tab gets the label of start
     * plus 2 days. With a start on the 1st, that label reads 3日. Hour labels on the day tab wrap
     * back to 0 after midnight.
     */
    override fun getAxisLabel(value: Float, axis: AxisBase?): String = when (tab) {
        "day" -> "${start.plusHours(value.toLong()).hour}时"
        "week", "month" -> "${start.plusDays(value.toLong()).dayOfMonth}日"
        else -> "${start.plusMonths(value.toLong()).monthValue}月"
    }
}

/**
 * The history bars of one tab between startDate and endDate, one screen holding one period; a tap
 * selects a bar (markerListener gets its x, or null), a drag or the first show reports the visible
 * x range.
 */
@Composable
internal fun HistoryBar(
    tab: String,
    yVals: List<FlexEntry>,
    startDate: Date?,
    endDate: Date?,
    markerListener: (Float?) -> Unit = HistoryBarNoopFloat,
    onVisibleX: (Float, Float) -> Unit = HistoryBarNoopFloatPair,
) {
    // Holds the view made by the factory, so the LaunchedEffect below can reach it; it stays null
    // until the factory has run.
    val chart = remember { mutableStateOf<FlexBarChart?>(null) }
    // With no startDate, today at local midnight is used, the same fallback DataSummary uses for
    // its x values.
    val start = startDate?.toLocal() ?: LocalDateTime.now().toLocalDate().atStartOfDay()
    val period = periodOf(tab)
    // The axis spans at least one period. For tabs other than day, 0.5 is taken off the end date's
    // x to undo the bar-centring offset. Week example: an end 9 days after start gives 9.5 - 0.5 =
    // 9, so span is 9; an end 3 days after start gives 3, so span stays 7.
    val span = max(period, endDate?.let { xOf(tab, start, it) - if (tab == "day") 0f else 0.5f } ?: period)
    // The factory sets only fixed styling once per view. Anything that depends on tab, start, span
    // or yVals is set in update, which applies it again whenever it runs.
    AndroidView(
        factory = {
            FlexBarChart(it).apply {
                // Description, legend and both y axes are hidden, which leaves only the bottom x
                // axis with its labels.
                description.isEnabled = false
                legend.isEnabled = false
                axisRight.isEnabled = false
                axisLeft.isEnabled = false
                xAxis.position = XAxis.XAxisPosition.BOTTOM
                xAxis.setDrawGridLines(false)
                xAxis.textColor = textThin.toArgb()
                xAxis.axisLineColor = textLight.toArgb()
                // Writing the view here changes chart state, which starts the LaunchedEffect
                // below, which is keyed on it.
                chart.value = this
            }
        },
        modifier = Modifier.fillMaxWidth().height(200.dp).background(white).padding(horizontal = 14.dp),
        update = {
            it.setOnChartValueSelectedListener(HistoryBarValueSelectedListener(it, markerListener))
            it.onChartGestureListener = HistoryBarGestureListener(it, onVisibleX)
            it.xAxis.axisMinimum = 0f
            it.xAxis.axisMaximum = span
            it.xAxis.labelCount = if (tab == "day") 5 else if (tab == "month") 6 else period.toInt() + 1
            it.xAxis.valueFormatter = HistoryAxisFormatter(tab, start)
            val set = BarDataSet(ArrayList<BarEntry>(yVals), "")
            set.setDrawValues(false)
            set.setColor(colorThin3.toArgb())
            set.setHighLightColor(colorBlueMedium.toArgb())
            it.data = BarData(set).apply { barWidth = if (tab == "day") 0.85f else 0.7f }
            it.setVisibleXRangeMaximum(period)
        }
    )
    // The latest period is shown first.
    LaunchedEffect(chart.value, yVals, span) {
        // The left edge of the last screen is span - period. A week span of 9 gives x = 2, showing
        // 2 to 9; when span equals period the chart stays at 0.
        chart.value?.let { moveToXAndReport(it, span - period, onVisibleX) }
    }
}

/** The about text of a metric. */
@Composable
internal fun ItemExplain(desc: String) {
    YrText(
        desc,
        Modifier.fillMaxWidth().background(white).padding(horizontal = 14.dp, vertical = 12.dp),
        yrStyleBody(textLight1, 14.4.sp)
    )
}

/** A period against the one before: its description and a bar for each. */
@Composable
internal fun WeekCompare(icon: Int, name: String, today: NormalSummary?) {
    // A null summary composes nothing.
    today ?: return
    // These widths set the minimum width of each bar. They start at 0, so until they are written a
    // bar's width depends only on its fraction.
    val oneTxtWidth = remember { mutableStateOf(0f) }
    val twoTxtWidth = remember { mutableStateOf(0f) }
    // A value that does not parse counts as 0.
    val current = today.current.toFloatOrNull() ?: 0f
    val other = today.other.toFloatOrNull() ?: 0f
    // Both bars are scaled against the larger value; if neither value is above 0, the scale is 1
    // to avoid dividing by zero. Example: current 8 and other 4 give fractions 1 and 0.5.
    val top = max(current, other).takeIf { it > 0f } ?: 1f
    Surface(
        Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 7.dp),
        RoundedCornerShape(roundedCornerSize), white
    ) {
        Column(Modifier.padding(14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(painterResource(icon), null, Modifier.size(20.dp))
                YrText(name, Modifier.padding(start = 6.dp), yrStyleMedium(textBlack, 15.36.sp))
            }
            YrText(today.desc, Modifier.padding(vertical = 8.dp), yrStyleBody(textLight1, 14.4.sp))
            CompareBar(today.currentTxt, today.current, today.unit, current / top, colorBlueMedium, oneTxtWidth.value,
                WeekCompareOneTxtWidth(oneTxtWidth))
            CompareBar(today.otherTxt, today.other, today.unit, other / top, colorThin3, twoTxtWidth.value,
                WeekCompareTwoTxtWidth(twoTxtWidth))
        }
    }
}

/**
 * Draws one row of value, unit and label, with a rounded bar of the given colour below it.
 */
@Composable
private fun CompareBar(
    label: String, value: String, unit: String, fraction: Float, color: androidx.compose.ui.graphics.Color,
    txtWidth: Float, onText: (androidx.compose.ui.layout.LayoutCoordinates) -> Unit,
) {
    // The bar fills fraction of the width, clamped to 0..1, but is never narrower than txtWidth
    // read as dp. A negative fraction becomes 0, and a txtWidth of 0 sets no minimum.
    Column(Modifier.padding(top = 6.dp)) {
        Row(verticalAlignment = Alignment.Bottom) {
            // onText gets the value text's layout coordinates after each layout pass.
            YrText(value, Modifier.onGloballyPositioned(onText), yrStyleMedium(textBlackDark, 20.sp))
            YrText("$unit  $label", Modifier.padding(start = 3.dp, bottom = 2.dp), yrStyleSmall(textLight, 12.sp))
        }
        // At least as wide as the value above it (its width at a 26-unit height).
        Box(
            Modifier.fillMaxWidth(fraction.coerceIn(0f, 1f)).widthIn(min = txtWidth.dp).height(10.dp)
                .background(color, RoundedCornerShape(5.dp))
        )
    }
}

/** The last 7 days of a metric: the mean and a bar per day. */
@Composable
internal fun Day7Mean(icon: Int, name: String, dayDatas: Days7Summary?) {
    // A null summary composes nothing.
    dayDatas ?: return
    // At most seven items are used, placed at x = 10, 12, …, 22 (10 + 2i). A missing item list
    // gives no bars, and a number that does not parse becomes 0.
    val yVals = ArrayList<BarEntry>(
        dayDatas.items.orEmpty().take(7).mapIndexed { i, it -> BarEntry(10f + 2 * i, it.number.toFloatOrNull() ?: 0f) }
    )
    // The tallest bar is raised by 20% to leave headroom: 50 gives 60. With no bar above 0, the
    // top is 1.
    val maxY = (yVals.maxOfOrNull { it.y } ?: 0f).takeIf { it > 0f }?.times(1.2f) ?: 1f
    Surface(
        Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 7.dp),
        RoundedCornerShape(roundedCornerSize), white
    ) {
        Column(Modifier.padding(14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(painterResource(icon), null, Modifier.size(20.dp))
                YrText(name, Modifier.padding(start = 6.dp), yrStyleMedium(textBlack, 15.36.sp))
            }
            YrText(dayDatas.desc, Modifier.padding(top = 8.dp), yrStyleBody(textLight1, 14.4.sp))
            Row(verticalAlignment = Alignment.Bottom) {
                YrText(dayDatas.number, style = yrStyleTitle(textBlackDark, 28.sp))
                YrText(dayDatas.unit, Modifier.padding(start = 3.dp, bottom = 4.dp), yrStyleSmall(textLight, 12.sp))
            }
            AndroidView(
                factory = DataSummaryDay7MeanChartFactory(Day7MeanAxisXFormatter(dayDatas)),
                modifier = Modifier.fillMaxWidth().height(160.dp),
                update = DataSummaryDay7MeanChartUpdater(yVals, maxY),
            )
        }
    }
}
