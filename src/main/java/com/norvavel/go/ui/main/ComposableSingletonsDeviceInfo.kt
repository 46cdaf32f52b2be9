/*
 * Holds six composable lambdas for the device info UI, each set once when the object is built and
 * each drawing fixed content. The content is a status row, two red-styled labels, a cancel label,
 * a caption from R.string.fw_version and a white label. The receivers differ: lambda_1 needs an
 * AnimatedVisibilityScope, lambda_5 takes none, and the rest need a RowScope.
 */
package com.norvavel.go.ui.main

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvavel.go.R
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.colorErr
import com.norvavel.go.ui.theme.iconRed
import com.norvavel.go.ui.theme.textBlack
import com.norvavel.go.ui.theme.textBlackDark
import com.norvavel.go.ui.theme.textRed
import com.norvavel.go.ui.theme.white
import com.norvavel.go.ui.theme.yrStyleBody
import com.norvavel.go.ui.theme.yrStyleLight
import com.norvavel.go.ui.theme.yrStyleMedium

object ComposableSingletonsDeviceInfo {
    val lambda_1: @Composable AnimatedVisibilityScope.() -> Unit
            = {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The text is empty, so this slot shows nothing while keeping its end-aligned
                    // light style before the dot.
                    YrText(text = "", modifier = Modifier, style = yrStyleLight(), textAlign = TextAlign.End)
                    // The dot is an 8dp circle tinted colorErr, set 4dp from the text. A null
                    // contentDescription makes accessibility services skip it.
                    Image(painterResource(id = R.drawable.baseline_circle_24), contentDescription = null, modifier = Modifier
                            .padding(start = 4.dp)
                            .size(8.dp), colorFilter = ColorFilter.tint(colorErr))
                }
            }


    /**
     * Uses iconRed, while lambda_3 uses textRed; both pass through yrStyleBody.
     */
    val lambda_2: @Composable RowScope.() -> Unit
            = { YrText(text = "解除绑定", style = yrStyleBody(iconRed)) }


    val lambda_3: @Composable RowScope.() -> Unit
            = { YrText("解除账号与设备绑定", style = yrStyleBody(color = textRed)) }


    /**
     * The cancel string comes from the com.norvavel.cpp resources, not this app's R.
     */
    val lambda_4: @Composable RowScope.() -> Unit
            = { YrText(com.norvavel.cpp.R.string.cancel, style = yrStyleBody(textBlack, fontSize = 16.sp)) }

    val lambda_5: @Composable () -> Unit
            = { YrText(R.string.fw_version, style = yrStyleMedium(textBlackDark)) }

    /**
     * 16.32sp is passed to yrStyleBody explicitly, as lambda_4 does with 16sp.
     */
    val lambda_6: @Composable RowScope.() -> Unit
            = { YrText("升级固件", style = yrStyleBody(white, fontSize = 16.32.sp)) }

}
