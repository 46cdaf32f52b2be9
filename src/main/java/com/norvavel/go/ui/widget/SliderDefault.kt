/*
 * Draws a custom slider's default track and thumb, which share one interaction source from the
 * caller. DefaultTrack paints on a Canvas: a grey full-width line, then a coloured line up to the
 * progress point, then a dot at each tick. DefaultThumb is a circular Spacer placed by a Dp
 * offset, and it scales up while pressed or dragged. Both drop their colour to 60% alpha when
 * disabled.
 */
package com.norvavel.go.ui.widget

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.norvavel.go.ui.theme.colorBlueThin
import com.norvavel.go.ui.theme.colorLine
import com.norvavel.go.ui.theme.elevation

/**
 * Horizontal slider track: a 4dp line, filled up to progress (0..1), with a dot at each tick
 * fraction; dimmed when disabled.
 */
@Composable
fun DefaultTrack(
    modifier: Modifier,
    progress: Float,
    interactionSource: MutableInteractionSource,
    tickFractions: List<Float>,
    enabled: Boolean,
) {
    // Disabled keeps the same hue at 60% alpha, so the filled part stays visible but muted.
    val fill = if (enabled) colorBlueThin else colorBlueThin.copy(alpha = .6f)
    Canvas(modifier.fillMaxWidth().height(4.dp)) {
        val y = size.height / 2
        // Progress is clamped only for the fill's end. For example, 1.4 on a 300px track ends the
        // fill at 300, not 420.
        val end = size.width * progress.coerceIn(0f, 1f)
        // The background line is drawn first and the fill over it. Stroke width equals the canvas
        // height of 4dp, and the round caps reach past each end by half that.
        drawLine(colorLine, Offset(0f, y), Offset(size.width, y), size.height, StrokeCap.Round)
        drawLine(fill, Offset(0f, y), Offset(end, y), size.height, StrokeCap.Round)
        // A tick at or below progress uses the track colour so it shows on the fill, and one
        // beyond uses the fill colour so it shows on the grey. Each dot sits at width times f, so
        // 0.5 on 300px is at x=150, with a radius of a quarter of the height.
        tickFractions.forEach { f ->
            drawCircle(if (f <= progress) colorLine else fill, size.height / 4, Offset(size.width * f, y))
        }
    }
}

/**
 * Round thumb at offset from the track's start, growing by a third while pressed or dragged.
 */
@Composable
fun DefaultThumb(
    modifier: Modifier,
    offset: Dp,
    interactionSource: MutableInteractionSource,
    enabled: Boolean,
    thumbSize: DpSize,
) {
    // Both states come from the caller's interaction source, so the thumb grows only if the
    // slider's gesture handling emits press or drag interactions into it.
    val pressed by interactionSource.collectIsPressedAsState()
    val dragged by interactionSource.collectIsDraggedAsState()
    val color = if (enabled) colorBlueThin else colorBlueThin.copy(alpha = .6f)
    // The offset places the thumb's start edge, not its centre: a 20dp thumb centred at 100dp
    // needs an offset of 90dp. The shadow is dropped when disabled.
    Spacer(
        modifier.offset(x = offset).size(thumbSize).scale(if (pressed || dragged) 1.3f else 1f)
            .shadow(if (enabled) elevation else 0.dp, CircleShape).background(color, CircleShape)
    )
}
