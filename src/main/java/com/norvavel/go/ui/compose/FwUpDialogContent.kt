/*
 * Renders the body of a firmware-update dialog from a FwUpModel: a title row, an instruction
 * paragraph, a progress bar and an OK button. The isSuccess and isFailed flags pick the icon slot,
 * title, body text and whether the button shows, while progress sets the bar's fill width. The
 * caller supplies the fill brush and the OK handler, so the composable keeps no state of its own.
 */
package com.norvavel.go.ui.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norvavel.go.ui.main.viewmodel.FwUpModel
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.YrTitle
import com.norvavel.go.ui.theme.colorBlueMedium
import com.norvavel.go.ui.theme.textBlackDark
import com.norvavel.go.ui.theme.textLight1
import com.norvavel.go.ui.theme.white
import com.norvavel.go.ui.theme.yrStyleBody
import com.norvavel.go.ui.theme.yrStyleMedium

@Composable
internal fun FwUpDialogContent(
    fwUpState: FwUpModel,
    gradientBrush: Brush,
    onOkClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(white, RoundedCornerShape(4.dp)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = Modifier.padding(
                start = 18.dp, top = 16.dp, end = 18.dp
            ), horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Icon slots: lambda4 animates in with success and lambda5 with failure. When neither
            // flag is set, both stay hidden and the title stands alone.
            AnimatedVisibility(visible = fwUpState.isSuccess) {
                lambda4()
            }
            AnimatedVisibility(visible = fwUpState.isFailed) {
                lambda5()
            }
            YrTitle(
                text = when {
                    // isSuccess is checked first, so if both flags were true the success title
                    // wins. With neither set, the in-progress title is used.
                    fwUpState.isSuccess -> "升级成功，请重启瑞行肌肉外甲"
                    fwUpState.isFailed -> "升级失败（请重启设备后重试）"
                    else -> "瑞行肌肉外甲-固件版本升级中"
                },
                modifier = Modifier,
                style = yrStyleMedium(textBlackDark, 16.68.sp)
            )
        }
        // Only success gets the power-cycle instructions. The failed state keeps the in-progress
        // guidance about staying near the phone over Bluetooth.
        YrText(
            text = if (fwUpState.isSuccess) "请长按开关键关机，停顿10秒左右再次长按开关键开机，即可正常使用。"
            else "请将瑞行肌肉外甲靠近手机，保持蓝牙连接状态；请勿退出该页面；请勿关闭瑞行肌肉外甲电源；",
            modifier = Modifier.padding(
                start = 15.36.dp, top = 20.dp, end = 15.36.dp
            ), style = yrStyleBody(textLight1, 13.44.sp),
            textAlign = TextAlign.Start
        )
        Spacer(modifier = Modifier.height(7.68.dp))
        // The track is a rounded, 16%-alpha tint of colorBlueMedium, and the fill grows from its
        // top-left corner. progress is read as a percentage, so 50 gives 50 / 100 * 276.28 =
        // 138.14dp of fill.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 15.36.dp, end = 15.36.dp)
                .height(11.6.dp)
                .clip(RoundedCornerShape(5.8.dp))
                .background(colorBlueMedium.copy(alpha = 0.16f)),
            contentAlignment = Alignment.TopStart
        ) {
            // Progress bar fill, scaled to a full track width of 276.28dp
            Spacer(
                modifier =
                Modifier.fillMaxHeight()
                    .width((fwUpState.progress / 100f * 276.28).dp)
                    .clip(RoundedCornerShape(5.8.dp))
                    .background(gradientBrush, RoundedCornerShape(5.8.dp))
            )
        }

        Spacer(modifier = Modifier.height(16.dp))
        // The OK button appears only once the update has ended, whether it failed or succeeded. No
        // button exists while the update is still running.
        AnimatedVisibility(visible = fwUpState.isFailed || fwUpState.isSuccess) {
            FwUpOkButton(onOkClick, fwUpState)
        }
        Spacer(modifier = Modifier.height(7.36.dp))
    }
}
