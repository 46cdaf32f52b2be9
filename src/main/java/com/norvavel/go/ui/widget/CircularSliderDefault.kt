/*
 * Draws a gauge-style circular slider: a ring of 51 ticks with min and max labels, plus a thumb
 * circle that is shown only while pressed or dragged. The caller passes `progress` as an angle in
 * the same shifted frame as the ticks, which is `startAngle - 180`. The track colours ticks below
 * that angle and enlarges the tick nearest to it. `ListenOnPressed2` turns press and drag
 * interactions into a boolean for the thumb. `scaleToUserValue` maps such an angle onto the value
 * range.
 */
package com.norvavel.go.ui.widget

import android.graphics.Paint
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.SpringSpec
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvavel.go.ui.theme.colorBlueThin
import com.norvavel.go.ui.theme.colorLegBlueOpacity100
import com.norvavel.go.ui.theme.colorLine
import com.norvavel.go.ui.theme.elevation
import com.norvavel.go.ui.theme.textThin
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * Alpha given to the thumb colour when `enabled` is false.
 */
private const val ALPHA_WHEN_DISABLED = .6f

val CIRCULAR_THUMB_SIZE = DpSize(26.dp, 26.dp)

@Composable
fun DefaultCircularTrack(
    modifier: Modifier,
    progress: Float,
    radius: Dp,
    enabled: Boolean = true,
    connected: Boolean,
    isPressed: Boolean,
    valueRange: ClosedFloatingPointRange<Float> = 0f..300f,
    startAngle: Float = 140f,
    sweepAngle: Float = 260f,
    colorTrack: Color = colorLine,
    colorProgress: Color = colorBlueThin,
    colorTickProgress: Color = colorBlueThin
) {
    // Shifts angles into the frame used below, where 0° points left and 90° points up. With the
    // defaults, 140 gives -40, so the ticks run from -40° (lower left) over the top to 220° (lower
    // right).
    val start = startAngle - 180f
    val ticks = remember(start, sweepAngle) { start.toTickFractions(sweepAngle) }
    // Tick closest to the current progress
    val hitTick = ticks.minByOrNull { abs(it - progress) }
    // Geometry below puts the circle's centre at (radiusPx, radiusPx) in canvas coordinates,
    // whatever size the modifier gives.
    Canvas(Modifier.then(modifier)) {
        val radiusPx = radius.toPx()
        val width = 7
        val widthPx = width.dp.toPx()
        val len = 4
        val opHeight = len.dp.toPx()
        val w = 2
        // The inner end of major ticks sits 2dp plus 7dp, so 9dp, inside the radius.
        val opMarginPlusHeight = w.dp.toPx() + widthPx
        val opWidthHeight = w.dp.toPx()

        for (index in ticks.indices) {
            val radian = ticks[index] * Math.PI / 180f
            // 1 - cos and 1 - sin range over 0..2, so a point at distance R from the centre is (r
            // - R·cos, r - R·sin). This is what maps 0° to the left edge and 90° to the top.
            val cosUnit = (cos(radian).unaryMinus() + 1).toFloat()
            val sinUnit = (sin(radian).unaryMinus() + 1).toFloat()
            val lineColor =
                when {
                    // The nearest tick is tested before the below-progress case, so it gets
                    // `colorTickProgress` even if it lies just above progress. This happens only
                    // while `connected`; otherwise it falls through.
                    hitTick == ticks[index] && connected -> {
                        if (enabled) {
                            colorTickProgress
                        } else {
                            // When disabled, an exact float match with `start` counts as no
                            // progress, and the tick is drawn in track colour.
                            if (progress == start) colorTrack else textThin
                        }
                    }
                    ticks[index] < progress -> {
                        if (enabled) {
                            colorProgress
                        } else {
                            if (progress == start) colorTrack else textThin
                        }
                    }
                    else -> colorTrack
                }
            // Indexes 0, 10, … 50 give six major ticks, drawn 1.5 times thicker.
            var lineWidth = if (index % 10 == 0) opWidthHeight * 1.5f else opWidthHeight
            val selected = hitTick == ticks[index] && isPressed
            val startX: Float
            val startY: Float
            if (index % 10 == 0) {
                // 整格刻度长一些
                val adjustedHeight = if (selected) opHeight * 1.5f else opHeight
                // Expands to r - (r + h)·cos, which starts major ticks h outside the radius: 4dp
                // normally, 6dp when selected.
                startX = (radiusPx + adjustedHeight) * cosUnit - adjustedHeight
                startY = -adjustedHeight + (radiusPx + adjustedHeight) * sinUnit + 0
            } else {
                // 非整格刻度短一些，可能会增加选中时的offset
                val adjustedTweak = if (selected) widthPx / 2f else 0f
                // Minor ticks start on the radius, or 3.5dp outside it when selected.
                startX = (radiusPx + adjustedTweak) * cosUnit - adjustedTweak
                startY = -adjustedTweak + (radiusPx + adjustedTweak) * sinUnit + 0
            }

            val endX: Float
            val endY: Float
            if (index % 10 == 0) {
                val adjustedMarginPlusHeight =
                        if (selected) opMarginPlusHeight + opWidthHeight else opMarginPlusHeight
                // Expands to r - (r - m)·cos, so major ticks end m inside the radius. They span
                // 13dp normally, while minor ticks span 7dp.
                endX = cosUnit * (radiusPx - adjustedMarginPlusHeight) + adjustedMarginPlusHeight
                endY =
                        adjustedMarginPlusHeight + (radiusPx - adjustedMarginPlusHeight) * (sinUnit) + 0
            } else {
                endX = widthPx + cosUnit * (radiusPx - widthPx)
                endY = widthPx + (radiusPx - widthPx) * (sinUnit) + 0
            }
            // The selected tick is 2.5 times thicker on top of the major or minor width.
            if (selected) lineWidth *= 2.5f
            drawLine(
                    color = lineColor,
                    start = Offset(startX, startY),
                    end = Offset(endX, endY),
                    strokeWidth = lineWidth,
                    cap = StrokeCap.Round
            )
        }
        val textSize = 1.sp
        val txtLen = 8
        val txtHeight = txtLen.dp.toPx()
        drawContext.canvas.apply {
            // The minimum label is placed 7° before the first tick, 8dp beyond the radius.
            val radialStart = start - 7f
            val radian = radialStart * Math.PI / 180f
            val cosUnit = (cos(radian).unaryMinus() + 1).toFloat()
            val sinUnit = (sin(radian).unaryMinus() + 1).toFloat()

            nativeCanvas.drawText(
                    valueRange.start.roundToInt().toString() + "N",
                    -txtHeight * 1.1f + cosUnit * (radiusPx + txtHeight),
                    -txtHeight + (radiusPx + txtHeight) * (sinUnit) + 0,
                    Paint().apply {
                        // 1sp scaled by 14 gives a 14sp text size.
                        this.textSize = textSize.toPx() * 14
                        isAntiAlias = true
                        color = textThin.toArgb()
                    }
            )

            // The `width` value 7 is reused here as degrees, so the maximum label sits 7° past the
            // last tick, mirroring the minimum label.
            val end = sweepAngle + start + width
            val radian1 = end.toDouble() * Math.PI / 180f
            val cos1 = (cos(radian1).unaryMinus() + 1).toFloat()
            val sin1 = (sin(radian1).unaryMinus() + 1).toFloat()
            nativeCanvas.drawText(
                    valueRange.endInclusive.roundToInt().toString() + "N",
                    -txtHeight * 5 + cos1 * (radiusPx + txtHeight),
                    -txtHeight + (radiusPx + txtHeight) * sin1 + 0,
                    Paint().apply {
                        this.textSize = textSize.toPx() * 14
                        isAntiAlias = true
                        color = textThin.toArgb()
                    }
            )
        }
    }
}

/**
 * Gives 51 evenly spaced angles including both ends. For example, -40 with a sweep of 260 gives
 * -40, -34.8, … 220.
 */
fun Float.toTickFractions(sweep: Float): List<Float> =
        List(51) { i ->
            i * sweep / 50 + this
        }

/**
 * For n steps it gives n + 2 fractions from 0 to 1 inclusive; for example, 3 gives 0, .25, .5,
 * .75, 1. Zero steps gives an empty list.
 */
private fun Int.stepsToTickFractions(): List<Float> {
    return if (this == 0) {
        emptyList()
    } else {
        List(this + 2) { it.toFloat() / (this + 1) }
    }
}

@Composable
fun MutableInteractionSource.ListenOnPressed2(onPressChange: (Boolean) -> Unit) {
    // Keeps the newest callback without restarting the collector below.
    val currentOnPressChange by rememberUpdatedState(onPressChange)
    // A snapshot list, so adding or removing an interaction recomposes this function and
    // re-reports the pressed state.
    val interactions = remember { mutableStateListOf<Interaction>() }
    // Collection restarts only when the interaction source itself changes.
    LaunchedEffect(this) {
        this@ListenOnPressed2.interactions.collect { interaction ->
            when (interaction) {
                is PressInteraction.Press -> {
                    interactions.add(interaction)
                }
                is PressInteraction.Release -> {
                    // Release and Cancel carry their original Press, so removal matches the exact
                    // entry added earlier.
                    interactions.remove(interaction.press)
                }
                is PressInteraction.Cancel -> {
                    interactions.remove(interaction.press)
                }
                is DragInteraction.Start -> {
                    interactions.add(interaction)
                }
                is DragInteraction.Stop -> {
                    // Drag Stop and Cancel carry their original Start.
                    interactions.remove(interaction.start)
                }
                is DragInteraction.Cancel -> {
                    interactions.remove(interaction.start)
                }
            }
        }
    }
    // Runs on every recomposition. It reports true while any press or drag is still active.
    currentOnPressChange(interactions.isNotEmpty())
}

@Composable
fun DefaultCircularThumb(
    modifier: Modifier = Modifier,
    radius: Dp,
    interactionSource: MutableInteractionSource,
    enabled: Boolean,
    thumbSize: DpSize,
    color: Color = colorLegBlueOpacity100,
    scaleOnPress: Float = 1.3f,
    @Suppress("DEPRECATION")
    animationSpec: AnimationSpec<Float> = SpringSpec(dampingRatio = .3f)
) {
    // The `apply` block runs on each composition and writes the listener's result into this state.
    // The listener is only composed while `scaleOnPress` exceeds 1, which is true for the default
    // 1.3.
    val isPressed: Boolean by
            remember { androidx.compose.runtime.mutableStateOf(false) }.apply {
                if (scaleOnPress > 1f)
                        interactionSource.ListenOnPressed2 { value = it }
            }
    // The layer scale is fixed at 1, so the pressed thumb is drawn at exactly `thumbSize`.
    val scale = 1f

    @Suppress("NAME_SHADOWING")
    val color = if (enabled) color else color.copy(alpha = ALPHA_WHEN_DISABLED)

    // While not pressed, nothing is composed, so the thumb is invisible and takes no space.
    if (isPressed) {
        Surface(modifier.size(thumbSize).shadow(elevation, CircleShape, true)) {
            Spacer(
                    Modifier.fillMaxSize()
                            .graphicsLayer(scaleX = scale, scaleY = scale)
                            .background(color, CircleShape)
            )
        }
    }
}

/**
 * Maps an angle in minAngle..maxAngle onto valueRange, clamped to its ends.
 */
fun scaleToUserValue(minAngle: Float, maxAngle: Float, valueRange: ClosedFloatingPointRange<Float>, angle: Float): Float {
    // For example, angles -40..220, range 0..300 and angle 90 give fraction 130/260 = 0.5, which
    // maps to 150. Equal angle bounds map to the range start.
    val fraction = if (maxAngle == minAngle) 0f else ((angle - minAngle) / (maxAngle - minAngle)).coerceIn(0f, 1f)
    return valueRange.start + fraction * (valueRange.endInclusive - valueRange.start)
}
