/*
 * Builds a setter that clamps a requested value to the range and, when steps > 0, snaps it to the
 * nearest tick. It calls onValueChange only when the result differs from the current value, and
 * returns whether it did.
 */
package com.norvavel.go.ui.widget

import com.google.android.material.math.MathUtils
import kotlin.math.abs
import kotlin.ranges.ClosedFloatingPointRange

/** 返回一个值，指示 circularSliderValue 是否已修改。 */
internal fun circularSliderValueSetter(
    valueRange: ClosedFloatingPointRange<Float>,
    steps: Int,
    tickFractions: List<Float>,
    circularSliderValue: Float,
    onValueChange: (Float) -> Unit
): (Float) -> Boolean = { targetValue: Float ->
    // 将目标值限制在取值范围内。
    var sliderValue = targetValue.coerceIn(valueRange.start, valueRange.endInclusive)
    // 如果 steps > 0，我们可能需要将值对齐到一个步骤。
    if (steps > 0) {
        // For example, range 0..10 with fractions 0, 0.5 and 1 gives ticks 0, 5 and 10, so 3.2
        // snaps to 5. An empty list keeps the clamped value.
        sliderValue =
            tickFractions
                .map { MathUtils.lerp(valueRange.start, valueRange.endInclusive, it) }
                .minByOrNull { abs(it - sliderValue) } ?: sliderValue
    }

    val changed = sliderValue != circularSliderValue
    // 只在值实际发生变化时触发 onValueChange。
    if (changed) onValueChange(sliderValue)
    changed
}
