/*
 * Turns each press on the slider into press interactions plus one call to the drag action. On
 * every press it writes the touch coordinates into the existing array held by pointerPosition,
 * which needs at least two elements, and then emits a Press. It then calls the current drag action
 * with the radius in pixels and emits a Release or Cancel for that same Press. Reading
 * gestureDragAction.value at each press means a newer lambda placed in the State takes effect
 * without restarting detection.
 */
package com.norvavel.go.ui.widget

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Dp
import java.util.concurrent.CancellationException

/**
 * 循环滑块按压检测器。
 *
 * 通过 [detectTapGestures] 手动发射 [PressInteraction.Press] 以及
 * [PressInteraction.Release] 或 [PressInteraction.Cancel]，并在按下时以半径调用拖动动作。
 *
 * 同时也负责跟踪触控位置。
 */
internal suspend fun PointerInputScope.detectCircularPress(
    interactionSource: MutableInteractionSource,
    gestureDragAction: State<(Float) -> Unit>,
    radius: Dp,
    pointerPosition: MutableState<FloatArray>
) {


    detectTapGestures(
        onPress = { offset ->
            // 更新位置数组
            val posArr = pointerPosition.value
            posArr[0] = offset.x
            posArr[1] = offset.y

            val press = PressInteraction.Press(offset)
            interactionSource.emit(press)
            gestureDragAction.value(radius.toPx())
            // 发射 Release 或 Cancel
            val interaction = try {
                // 如果手势有效（用户抬起了手指），发射 Release，
                // 否则，如果用户移开了手指，发射 Cancel
                if (tryAwaitRelease()) {
                    // Release and Cancel both carry the original Press, so the interaction source
                    // can pair them with it and end the pressed state.
                    PressInteraction.Release(press)
                } else {
                    PressInteraction.Cancel(press)
                }
            } catch (c: CancellationException) {
                // 由于系统手势等原因取消了手势，所以发射 Cancel
                PressInteraction.Cancel(press)
            }
            interactionSource.emit(interaction)
        }
    )
}
