/*
 * Converts the accumulated pointer offset into a slider angle. The angle is measured from the
 * point to (radius, radius), snapped to the nearest tick and clamped to the angle range. If the
 * angle changed, it is stored and the scaled value is reported from a coroutine.
 */
package com.norvavel.go.ui.widget

import androidx.compose.runtime.MutableState
import kotlin.ranges.ClosedFloatingPointRange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Helper function class for drag action in circular slider
 */
internal class GestureDragAction(
    private val ticks: List<Float>,
    private val minAngle: Float,
    private val maxAngle: Float,
    private val scope: CoroutineScope,
    private val angle: MutableState<Float>,
    private val pointerPosition: MutableState<FloatArray>,
    private val onValueChange: (Float) -> Unit,
    private val valueRange: ClosedFloatingPointRange<Float>
) : (Float) -> Unit {
    override fun invoke(radiusPx: Float) {
        val oldAngle = angle.value
        val dragX = pointerPosition.value[0]
        val dragY = pointerPosition.value[1]
        var angleDeg: Float
        val deltaX = radiusPx - dragX
        val deltaY = radiusPx - dragY
        // atan only yields -90 to 90 degrees. For example, deltaX -10 and deltaY 10 give -45,
        // which the next step shifts to 135.
        angleDeg = Math.toDegrees(kotlin.math.atan(deltaY.toDouble() / deltaX)).toFloat()

        if (deltaX < 0) {
            angleDeg += 180f
        }

        // With an empty tick list the raw angle is kept.
        angleDeg = ticks.minByOrNull { kotlin.math.abs(it - angleDeg) } ?: angleDeg
        angleDeg = angleDeg.coerceIn(minAngle, maxAngle)
        // When the angle is unchanged nothing is launched, so further moves on the same tick
        // report nothing.
        if (oldAngle != angleDeg) {
            scope.launch {
                angle.value = angleDeg
                val newValue = scaleToUserValue(minAngle, maxAngle, valueRange, angleDeg)
                onValueChange(newValue)
            }
        }
    }
}
