/*
 * Statistics tab. DataScreen collects the view model's state, open and user flows and lays out a
 * header row above a lazy list with a single item. It also draws one floating tip box from
 * showRect and showTipsText. MetricCell and HealthAnalysis pass their tip text and a four-int
 * anchor [left, top, height, tag] to onShowTips; DataScreen reads showRect in that same layout.
 * TrainingStatistics chooses which entries of dataMetrics become cells, and HealthAnalysis shows
 * the normality item.
 */
package com.norvavel.go.ui.data

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvavel.go.R
import com.norvavel.go.repo.local.entities.SrItem
import com.norvavel.go.repo.local.entities.SummaryReport
import com.norvavel.go.repo.local.entities.User
import com.norvavel.go.ui.data.viewmodel.DataViewModel
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.bgColor
import com.norvavel.go.ui.theme.colorBlueMedium
import com.norvavel.go.ui.theme.colorLine
import com.norvavel.go.ui.theme.colorRed
import com.norvavel.go.ui.theme.pagePadding
import com.norvavel.go.ui.theme.roundedCornerSize
import com.norvavel.go.ui.theme.textBlack
import com.norvavel.go.ui.theme.textBlackDark
import com.norvavel.go.ui.theme.textLight
import com.norvavel.go.ui.theme.textLight1
import com.norvavel.go.ui.theme.white
import com.norvavel.go.ui.theme.yrStyleBody
import com.norvavel.go.ui.theme.yrStyleMedium
import com.norvavel.go.ui.theme.yrStyleSmall
import com.norvavel.go.ui.theme.yrStyleTitle
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * One metric of a training report: its SrItem index (the key of the route data_summary/{key}),
 * the item name the backend's analysis takes, label, unit, icon and whether it adds up over time.
 */
internal class DataMetric(
    val index: Int,
    val item: String,
    val label: String,
    val unit: String,
    val icon: Int,
    val sum: Boolean = false,
    val value: (SummaryReport) -> SrItem?,
)

/** The metrics in the order of their indexes in DataViewModel.state. */
internal val dataMetrics = listOf(
    DataMetric(0, "summSymmetry", "步态对称性", "", R.drawable.ic_symmetry) { it.summSymmetry },
    DataMetric(1, "summNormality", "步态正常度", "", R.drawable.ic_normality) { it.summNormality },
    DataMetric(4, "summStepsCount", "步数", "步", R.drawable.icon_step_count, true) { it.summStepsCount },
    DataMetric(5, "summTotalDistance", "行走距离", "米", R.drawable.ic_distance, true) { it.summTotalDistance },
    DataMetric(6, "summMeanVelocity", "行走速度", "米/分钟", R.drawable.ic_walking_velocity) { it.summMeanVelocity },
    DataMetric(7, "summTotalWalkingTime", "行走时长", "分钟", R.drawable.ic_walking_time, true) { it.summTotalWalkingTime },
    DataMetric(8, "summMeanStridePeriod", "步频", "步/分钟", R.drawable.ic_walking_period) { it.summMeanStridePeriod },
    DataMetric(9, "summMeanStrideLength", "步长", "厘米", R.drawable.ic_walking_period) { it.summMeanStrideLength },
    DataMetric(10, "summMaxAssistanceForce", "最大助力", "牛", R.drawable.ic_assistance_force) { it.summMaxAssistanceForce },
    DataMetric(11, "summMaxAnkleRangeOfMotion", "最大脚踝活动度", "度", R.drawable.ic_ankle) { it.summMaxAnkleRangeOfMotion },
    DataMetric(12, "summMeanAnkleRangeOfMotion", "脚踝活动度", "度", R.drawable.ic_ankle) { it.summMeanAnkleRangeOfMotion },
    DataMetric(13, "summMeanAssistanceForce", "助力大小", "牛", R.drawable.ic_assistance_force) { it.summMeanAssistanceForce },
    DataMetric(14, "summUpstairsStepsCount", "上楼梯步数", "步", R.drawable.icon_step_count, true) { it.summUpstairsStepsCount },
    DataMetric(15, "summDownstairsStepsCount", "下楼梯步数", "步", R.drawable.icon_step_count, true) { it.summDownstairsStepsCount },
    DataMetric(16, "summStepsCountWAssistance", "助力步数", "步", R.drawable.icon_step_count, true) { it.summStepsCountWAssistance },
)

/** The 数据 tab: training statistics of the live session or, disconnected, of the latest report. */
@Composable
fun DataScreen(
    vm: DataViewModel,
    connected: Boolean = false,
    statistics: Boolean = false,
    onConnectClick: () -> Unit = DataScreenEmptyAction,
    onItemClick: (Int) -> Unit = {},
    isOrgUser: Boolean = false,
    selectedUser: String? = null,
    onNavigateSharedReport: (Long) -> Unit = DataScreenValueChanged,
    onNavigateToSelectPatient: () -> Unit = DataScreenEmptyAction,
) {
    val context = LocalContext.current
    val state = vm.state.collectAsState()
    val openState = vm.open.collectAsState()
    // Holds an empty User("") until the user flow emits its first value.
    val userState = vm.user.collectAsState(User(""))
    // Anchor of the tip in root pixels as [left, top, height, tag], the layout that MetricCell and
    // HealthAnalysis fill.
    val showRect = remember { mutableStateOf(IntArray(4)) }
    // Text of the tip on screen; while it is blank, no tip box is drawn.
    val showTipsText = remember { mutableStateOf("") }
    val listState = rememberLazyListState()
    // The title shrinks to three quarters while the list scrolls up.
    val scale by remember {
        // derivedStateOf makes readers recompose only when the computed scale changes, not on
        // every pixel of scroll.
        derivedStateOf {
            // Inside the first item the scale falls linearly over 200 px. For example, an offset
            // of 100 gives 1 - 0.25 × 0.5 = 0.875, and an offset of 200 or more gives 0.75.
            if (listState.firstVisibleItemIndex > 0) 0.75f
            else 1f - 0.25f * min(1f, listState.firstVisibleItemScrollOffset / 200f)
        }
    }
    val summary = state.value.summary
    Box(Modifier.fillMaxSize().background(bgColor)) {
        Column(Modifier.fillMaxSize()) {
            Box(Modifier.fillMaxWidth().height(56.dp).padding(horizontal = pagePadding)) {
                DataScreenContent(scale, isOrgUser, onNavigateToSelectPatient, statistics, selectedUser)
                // The connect link sits at the right end of the header, and only while no device
                // is connected.
                if (!connected) {
                    YrText(
                        stringResource(R.string.please_connect_device),
                        Modifier.align(Alignment.CenterEnd).clickable(onClick = ConnectClickAction(onConnectClick)),
                        yrStyleBody(colorBlueMedium, 13.44.sp)
                    )
                }
            }
            // The body is a single lazy item, and its scroll offset is what the title scale reads.
            LazyColumn(Modifier.fillMaxSize(), listState) {
                item {
                    // Without a report, normality falls back to an empty SrItem with index 1,
                    // which matches the normality entry of dataMetrics.
                    DataScreenItemContent(
                        summary, connected, summary?.time ?: "", onItemClick, showRect, showTipsText,
                        summary?.summNormality ?: SrItem(index = 1, current = ""), openState, vm,
                        onNavigateSharedReport, context, userState,
                    ).invoke(this)
                }
            }
        }
        // The tip sits below the icon that opened it; tapping it closes it.
        if (showTipsText.value.isNotBlank()) {
            // rect[0] and rect[1] are the anchor's left and top and rect[2] is its height. The box
            // therefore starts just under the anchor: left 40, top 300 and height 42 place it at
            // (40, 342).
            val rect = showRect.value
            // A tap clears the text, which removes the box, and writes 0 into the tag slot of the
            // same array.
            Surface(
                Modifier
                    .offset { IntOffset(rect[0], rect[1] + rect[2]) }
                    .widthIn(max = 240.dp)
                    .clickable { showTipsText.value = ""; showRect.value[3] = 0 },
                shape = RoundedCornerShape(6.dp),
                color = textBlackDark.copy(alpha = 0.85f),
            ) {
                YrText(showTipsText.value, Modifier.padding(8.dp), yrStyleSmall(white, 12.sp))
            }
        }
    }
}

/** The statistics card: session time, share button, the metrics (all of them when open). */
@Composable
internal fun TrainingStatistics(
    summaryReport: SummaryReport?,
    open: Boolean,
    connected: Boolean,
    time: String,
    onToggle: () -> Unit,
    onShare: () -> Unit,
    onItemClick: (Int) -> Unit,
    onShowTips: (String, IntArray) -> Unit,
    tipsText: String,
) {
    Surface(Modifier.fillMaxWidth(), RoundedCornerShape(roundedCornerSize), white) {
        Column(Modifier.padding(14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    YrText(stringResource(R.string.training_statistics), style = yrStyleTitle(textBlackDark, 19.2.sp))
                    // When connected, the line is the connected label followed by the time;
                    // otherwise it is the time alone.
                    YrText(
                        if (connected) stringResource(R.string.connected) + " " + time else time,
                        style = yrStyleBody(textLight1, 12.48.sp)
                    )
                }
                // The icon-only share button carries the description 分享 for accessibility
                // services.
                Box(Modifier.clickable(onClick = onShare).semantics { contentDescription = "分享" }.padding(6.dp)) {
                    `ComposableSingletons$DataScreenKt`.lambda_1()
                }
            }
            // With no report, only the no-data line is shown. return@Column ends the column there,
            // so neither cells nor the toggle appear.
            if (summaryReport == null) {
                YrText(stringResource(R.string.no_data), Modifier.padding(vertical = 24.dp), yrStyleBody(textLight))
                return@Column
            }
            // The first four are always shown, the rest when the card is open.
            val metrics = dataMetrics.drop(2).filter { it.value(summaryReport) != null }
            // dataMetrics minus symmetry and normality leaves 13 candidates, and only those with a
            // value for this report remain. If 10 remain, a closed card shows 4 of them and an
            // open card shows all 10.
            val shown = if (open) metrics else metrics.take(4)
            // Cells go two per row, so an odd count such as 5 leaves a single cell in the last
            // row.
            shown.chunked(2).forEach { row ->
                Row(Modifier.padding(top = 12.dp)) {
                    // The !! rests on the filter above, which keeps only entries whose value is
                    // non-null for this report.
                    row.forEach { m ->
                        MetricCell(Modifier.weight(1f), m, m.value(summaryReport)!!, onItemClick, onShowTips, tipsText)
                    }
                    // A lone cell gets an empty partner of equal weight, so it keeps half the
                    // width instead of filling the row.
                    if (row.size == 1) Spacer(Modifier.weight(1f))
                }
            }
            // The toggle appears only when there is something to hide, meaning more than four
            // metrics with values.
            if (metrics.size > 4) {
                YrText(
                    stringResource(if (open) R.string.stow_all_data else R.string.show_all_data),
                    Modifier.align(Alignment.CenterHorizontally).padding(top = 12.dp).clickable(onClick = onToggle),
                    yrStyleBody(colorBlueMedium, 13.44.sp)
                )
            }
        }
    }
}

/**
 * One metric cell: the label with an optional tip icon, the current value with its unit, and a
 * contrast line when the item has one.
 */
@Composable
private fun MetricCell(
    modifier: Modifier,
    metric: DataMetric,
    item: SrItem,
    onItemClick: (Int) -> Unit,
    onShowTips: (String, IntArray) -> Unit,
    tipsText: String,
) {
    // An item without a description gets no tip icon.
    val tips = item.about?.desc ?: ""
    // This array is rewritten on every layout pass, and the same array is handed to onShowTips.
    // Whoever keeps it therefore sees the icon's latest position.
    val bounds = remember { IntArray(4) }
    // A tap reports the SrItem's own index, not DataMetric.index.
    Column(modifier.clickable { onItemClick(item.index) }.padding(end = 8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            YrText(metric.label, style = yrStyleBody(textLight1, 13.44.sp))
            if (tips.isNotBlank()) {
                // The selected icon is chosen by comparing text: it shows whenever the tip on
                // screen has this cell's description.
                Image(
                    painterResource(if (tipsText == tips) R.drawable.icon_tips_sel else R.drawable.icon_tips_def),
                    null,
                    Modifier
                        .padding(start = 4.dp)
                        .size(14.dp)
                        .onGloballyPositioned {
                            val r = it.boundsInRoot()
                            // The tag is metric.index + 1, for example 5 for step count (index 4).
                            // No metric's tag is therefore 0, the value the tip box writes when it
                            // closes.
                            intArrayOf(r.left.roundToInt(), r.top.roundToInt(), r.height.roundToInt(), metric.index + 1).copyInto(bounds)
                        }
                        .clickable { onShowTips(tips, bounds) }
                )
            }
        }
        Row(verticalAlignment = Alignment.Bottom) {
            YrText(item.current, style = yrStyleMedium(textBlack, 20.sp))
            // The item's own unit takes precedence over the metric's default unit.
            YrText(item.unit ?: metric.unit, Modifier.padding(start = 2.dp, bottom = 2.dp), yrStyleSmall(textLight, 12.sp))
        }
        item.contrast?.let {
            // contrastCyc, when present, goes in front of the contrast. A contrast starting with
            // "-" is drawn in colorRed; for example, "-3" is red and "3" uses textLight.
            YrText("${item.contrastCyc ?: ""}$it", style = yrStyleSmall(if (it.startsWith("-")) colorRed else textLight, 11.sp))
        }
    }
}

/** The gait normality score of the report; a tap opens its history. */
@Composable
internal fun HealthAnalysis(
    modifier: Modifier,
    normality: SrItem,
    user: User,
    onItemClick: (Int) -> Unit,
    onShowTips: (String, IntArray) -> Unit,
    tipsText: String,
) {
    Column(modifier.padding(top = 14.dp)) {
        YrText(stringResource(R.string.health_analysis), Modifier.padding(bottom = 8.dp), yrStyleTitle(textBlackDark, 19.2.sp))
        // The whole card reports normality's index on a tap, which is 1 for the fallback item.
        Surface(Modifier.fillMaxWidth().clickable { onItemClick(normality.index) }, RoundedCornerShape(roundedCornerSize), white) {
            Column(Modifier.padding(vertical = 10.dp)) {
                // A blank current score is passed as null, so an empty report gives UserScoreInfo
                // no item.
                UserScoreInfo(normality.takeIf { it.current.isNotBlank() }, user)
                val tips = normality.about?.desc
                // The divider and the description text appear only when the description is not
                // blank.
                if (!tips.isNullOrBlank()) {
                    Spacer(Modifier.height(1.dp).fillMaxWidth().background(colorLine))
                    // The anchor [0, 0, 0, -1] carries no position. A box placed the way
                    // DataScreen places its tip would open at offset (0, 0), with tag -1.
                    YrText(
                        tips,
                        Modifier.padding(14.dp).clickable { onShowTips(tips, intArrayOf(0, 0, 0, -1)) },
                        yrStyleBody(if (tipsText == tips) textBlack else textLight1, 13.44.sp)
                    )
                }
            }
        }
    }
}
