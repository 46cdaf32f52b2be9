/*
 * Draws a circular slider whose value range maps linearly onto an arc of angles, with a
 * caller-supplied track drawn from the current angle. Taps and drags on the touch area record the
 * pointer position in a shared array. A shared action turns that position into an angle around the
 * centre, snaps it to the nearest tick angle, clamps it to the arc and reports it through
 * onValueChange. Gestures emit press and drag interactions into the interaction source, and the
 * pressed listener uses the release to clear the drag state and call onValueChangeFinished. The
 * private helpers at the end do clamped linear mapping between ranges.
 */
package com.norvavel.go.ui.widget

import androidx.annotation.IntRange
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.progressSemantics
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.setProgress
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.google.android.material.math.MathUtils
import com.norvavel.go.ui.theme.ColorLegDeepOpacity70
import com.norvavel.go.ui.theme.White
import kotlin.math.abs
import kotlin.math.atan2
import kotlinx.coroutines.launch

/**
 * The track lambda receives an angle in degrees, not a user value, along with the radius,
 * connected and pressed flags, the value range and the raw start and sweep angles. Gestures are
 * attached only when both enabled and connected are true. The default steps is the range width
 * divided by 5, giving 60 for 0..300.
 */
@Composable
fun CircularSlider(
    value: Float,
    pressedValue: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    connected: Boolean = true,
    valueRange: ClosedFloatingPointRange<Float> = 0f..300f,
    startAngle: Float = 140f,
    sweepAngle: Float = 260f,
    @IntRange(from = 0) steps: Int = (((valueRange.endInclusive - valueRange.start) / 5f).toInt()),
    onValueChangeFinished: ((Float) -> Unit)? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    radius: Dp = 120.dp,
    /***
     * thumb size is in [DpSize]
     */
    thumbSizeInDp: DpSize = CIRCULAR_THUMB_SIZE,
    track: @Composable ((Modifier, Float, Dp, Boolean, Boolean, ClosedFloatingPointRange<Float>, Float, Float) -> Unit) =
        { modifier, angle, radius, connected, pressed, valueRange, startAngle, sweepAngle
            ->
            DefaultCircularTrack(
                modifier, angle, radius, enabled, connected, pressed, valueRange, startAngle, sweepAngle
            )
        }
) {
    require(steps >= 0) { "steps should be >= 0" }
    val tickFractions = remember(steps) { stepsToTickFractions(steps, valueRange) }
    val correctedStartAngle = startAngle - 180f
    val tickAngles = remember(correctedStartAngle, sweepAngle) {
        correctedStartAngle.toTickFractions(sweepAngle)
    }
    // The box size is the full circle diameter plus one thumb, so a thumb on the rim stays inside
    // the bounds. Because min and max are equal, the size ignores parent constraints; the default
    // is 240 dp plus the thumb size on each axis.
    val minimumTouchTargetSize = DpSize(
        radius * 2f + thumbSizeInDp.width, radius * 2f + thumbSizeInDp.height
    )
    BoxWithConstraints(
        modifier = modifier
            .requiredSizeIn(
                minWidth = minimumTouchTargetSize.width,
                minHeight = minimumTouchTargetSize.height,
                maxWidth = minimumTouchTargetSize.width,
                maxHeight = minimumTouchTargetSize.height
            )
            .focusable(enabled, interactionSource)
            .padding(thumbSizeInDp.width / 2f), contentAlignment = Alignment.CenterStart
    ) {
        // the value range is mapped onto this range of angles
        val minOffset = startAngle - 180f
        // With the default startAngle 140 and sweepAngle 260, the arc runs from -40 to 220
        // degrees.
        val maxOffset = minOffset + sweepAngle

        // Example: angle 90 gives fraction (90 - -40) / 260 = 0.5, so with the default range the
        // user value is 150.
        fun scaleToUserValue(angle: Float) =
            scale(minOffset, maxOffset, angle, valueRange.start, valueRange.endInclusive)

        fun scaleToOffset(userValue: Float) =
            scale(valueRange.start, valueRange.endInclusive, userValue, minOffset, maxOffset)

        val scope = rememberCoroutineScope()

        // Keyed on value, so a new value from the caller resets the angle. Between such changes,
        // drags write the angle directly.
        val offset: MutableState<Float> =
            remember(value) { mutableStateOf(scaleToOffset(value)) }
        // last touch position (x, y) inside the slider
        val dragOffsetAtStart = remember { mutableStateOf(floatArrayOf(0f, 0f)) }
        val isDragging = remember { mutableStateOf(false) }
        val isPressed = remember {
            mutableStateOf(false)
        }
        // While pressed, the track shows this angle instead of offset.
        val pressedValueState =
            remember(pressedValue) {
                mutableStateOf(
                    scaleToOffset(pressedValue)
                )
            }
        // The listener reports on every composition, so a release is a change from pressed.
        interactionSource.ListenOnPressed2 { pressed: Boolean ->
            val released = isPressed.value && !pressed
            isPressed.value = pressed
            // A release happens when the state goes from pressed to not pressed. It clears
            // isDragging, which lets the effect below emit DragInteraction.Stop. It then zeroes
            // the stored position and reports pressedValue, not the dragged value.
            if (released) {
                isDragging.value = false
                dragOffsetAtStart.value[0] = 0f
                dragOffsetAtStart.value[1] = 0f
                onValueChangeFinished?.invoke(pressedValue)
            }
        }

        // rememberUpdatedState lets the pointerInput blocks, which are keyed only on
        // interactionSource and are not restarted, always call the latest lambda with the current
        // ranges and callback. The touch box fills the padded area, which is 2 * radius square, so
        // (radiusPx, radiusPx) is its centre. atan2 gives degrees in (-180, 180].
        val gestureDragAction = rememberUpdatedState { radiusPx: Float ->
            scope.launch {
                // angle of the touch position around the center of the slider
                val touchAngle = Math.toDegrees(
                    atan2(
                        (radiusPx - dragOffsetAtStart.value[1]).toDouble(),
                        (radiusPx - dragOffsetAtStart.value[0]).toDouble()
                    )
                ).toFloat()
                // Angles below the arc start are moved up one turn. Example: with minOffset -40, a
                // touch angle of -90 becomes 270, which the coerce below clamps to 220, giving
                // value 300.
                val angle = if (touchAngle < minOffset) touchAngle + 360f else touchAngle
                // Picks the tick angle closest to the touch. If there are no ticks, the raw angle
                // is used.
                val snapped = tickAngles.minByOrNull { abs(it - angle) } ?: angle
                offset.value = snapped.coerceIn(minOffset, maxOffset)
                onValueChange(scaleToUserValue(offset.value))
            }
            // The explicit Unit makes the lambda return Unit instead of the launched Job.
            Unit
        }
        // The track gets pressedValueState while pressed and the dragged offset otherwise, both as
        // angles.
        track.invoke(
            Modifier
                .fillMaxSize(),
            if (isPressed.value) pressedValueState.value else offset.value,
            radius,
            connected,
            isPressed.value,
            valueRange,
            startAngle,
            sweepAngle)
        // A press moves the value at once to the touched angle, then waits for the finger to lift.
        // The matching Release or Cancel lets the pressed listener see the end of the press.
        val press = Modifier.pointerInput(interactionSource) {
            detectTapGestures(
                onPress = { position ->
                    val interaction = PressInteraction.Press(position)
                    interactionSource.emit(interaction)
                    dragOffsetAtStart.value[0] = position.x
                    dragOffsetAtStart.value[1] = position.y
                    gestureDragAction.value.invoke(radius.toPx())
                    if (tryAwaitRelease()) {
                        // A normal lift emits Release carrying the original Press, so the
                        // interaction source can pair them.
                        interactionSource.emit(PressInteraction.Release(interaction))
                    } else {
                        // When the gesture is taken over, for example by the drag detector, Cancel
                        // is emitted instead of Release.
                        interactionSource.emit(PressInteraction.Cancel(interaction))
                    }
                }
            )
        }
        val dragInteraction = remember { mutableStateOf<DragInteraction.Start?>(null) }
        // Emits DragInteraction.Start when dragging begins and remembers it. When dragging ends,
        // it emits Stop for that same Start and forgets it, so a Stop never goes out without a
        // matching Start.
        LaunchedEffect(isDragging.value) {
            if (isDragging.value) {
                val interaction = DragInteraction.Start()
                interactionSource.emit(interaction)
                dragInteraction.value = interaction
            } else {
                dragInteraction.value?.let { interactionSource.emit(DragInteraction.Stop(it)) }
                dragInteraction.value = null
            }
        }
        // The drag detector tracks the pointer by adding each movement to the recorded start
        // position. It consumes the change so other handlers do not also act on it.
        val drag = Modifier.pointerInput(interactionSource) {
            detectDragGestures(
                onDragStart = { start ->
                    isDragging.value = true
                    dragOffsetAtStart.value[0] = start.x
                    dragOffsetAtStart.value[1] = start.y
                },
                onDragEnd = { isDragging.value = false },
                onDragCancel = { isDragging.value = false }
            ) { change, dragAmount ->
                change.consume()
                // Accumulating the deltas keeps the array equal to the current pointer position in
                // the touch box, which the action measures from the centre.
                dragOffsetAtStart.value[0] += dragAmount.x
                dragOffsetAtStart.value[1] += dragAmount.y
                gestureDragAction.value.invoke(radius.toPx())
            }
        }
        // touch area
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .then(if (!enabled || !connected) Modifier else press)
                .then(if (!enabled || !connected) Modifier else drag),
            contentAlignment = Alignment.TopStart) {
        }
        // thumb
        Surface(modifier = Modifier
            .size(Dp(radius.value / 0.67f))
            .align(Alignment.Center)
            .background(color = White, shape = CircleShape)
            .shadow(
                6.dp, CircleShape, clip = true, ambientColor = White, spotColor = ColorLegDeepOpacity70
            ),
            shape = CircleShape,
            color = White,
            tonalElevation = 0.dp,
            shadowElevation = 0.dp) {
        }
    }
}

private fun Modifier.sliderSemantics(
    value: Float,
    tickFractions: List<Float>,
    enabled: Boolean,
    onValueChange: (Float) -> Unit,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    @IntRange(from = 0) steps: Int = 0,
): Modifier {
    val coercedValue = value.coerceIn(valueRange.start, valueRange.endInclusive)
    return semantics {
        if (!enabled) disabled()
        setProgress { targetValue ->
            val newValue = targetValue.coerceIn(valueRange.start, valueRange.endInclusive)
            val resolvedValue = if (steps > 0) {
                tickFractions.minByOrNull { abs(it - newValue) } ?: newValue
            } else {
                newValue
            }

            // Return false if there is no change from the current value.
            if (resolvedValue == coercedValue) {
                return@setProgress false
            }
            onValueChange(resolvedValue)
            return@setProgress true
        }
    }.progressSemantics(value, valueRange, steps)
}

/**
 * Returns steps + 1 evenly spaced values that include both ends. Example: steps 60 over 0..300
 * gives 0, 5, 10, …, 300. Zero steps gives an empty list.
 */
private fun stepsToTickFractions(steps: Int, valueRange: ClosedFloatingPointRange<Float>): List<Float> {
    val total = valueRange.endInclusive - valueRange.start
    return if (steps == 0) emptyList() else List(steps + 1) { valueRange.start + it * total / steps }
}

/**
 * Maps a number from one range to another.
 *
 * @param a1 the start of the range that [x] belongs
 * @param b1 the end of the range that [x] belongs
 * @param x the number to map
 * @param a2 the start of range to map [x] to
 * @param b2 the end of range to map [x] to
 * @return the mapped value of [x] from the range [a1]–[b1] to the range [a2]–[b2]
 */
private fun scale(a1: Float, b1: Float, x: Float, a2: Float, b2: Float) =
    MathUtils.lerp(a2, b2, calcFraction(a1, b1, x))

/** Maps both ends of the range [x] from the range [a1]–[b1] to the range [a2]–[b2] */
private fun scale(a1: Float, b1: Float, x: ClosedFloatingPointRange<Float>, a2: Float, b2: Float) =
    scale(a1, b1, x.start, a2, b2)..scale(a1, b1, x.endInclusive, a2, b2)

/** Calculates the position of [pos] in the range of [a]-[b] */
private fun calcFraction(a: Float, b: Float, pos: Float) = (if (b - a == 0f) 0f else (pos - a) / (b - a)).coerceIn(0f, 1f)
