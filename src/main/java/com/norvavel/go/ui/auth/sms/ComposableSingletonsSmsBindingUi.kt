/*
 * Holds fixed composable lambdas for the SMS binding screen, each created once as a field of one
 * object. They supply a phone label, an area-code prefix with a divider, a tap-to-input
 * placeholder, an SMS-code label, and a label for the binding action that takes a RowScope
 * receiver. Unlike the send-SMS versions, the labels use the colorLight body style and no fixed
 * font size.
 */
package com.norvavel.go.ui.auth.sms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvavel.go.R
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.colorLight
import com.norvavel.go.ui.theme.colorThin
import com.norvavel.go.ui.theme.textBlack
import com.norvavel.go.ui.theme.yrStyleBody
import com.norvavel.go.ui.theme.yrStyleMedium

internal object ComposableSingletonsSmsBindingUi {
    internal val lambda_1: @Composable () -> Unit = {
        YrText(
            id = R.string.label_input_phone,
            style = yrStyleBody(color = colorLight)
        )
    }

    /**
     * This has the same structure as the send-SMS prefix, but the text is 23 sp and the end
     * padding is 16 dp. The divider therefore takes 16 + 1 = 17 dp of row width and is still
     * shifted 7 dp to the right.
     */
    internal val lambda_2: @Composable () -> Unit = {
        Row(
            modifier = Modifier.wrapContentWidth(Alignment.CenterHorizontally),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            YrText(
                id = R.string.area_code,
                style = yrStyleMedium(color = textBlack, fontSize = 23.sp)
            )
            Spacer(
                modifier = Modifier
                    .absoluteOffset(x = 7.dp)
                    .padding(end = 16.dp)
                    .height(16.dp)
                    .width(1.dp)
                    .background(color = colorThin),
            )
        }
    }

    /**
     * Placeholder text meaning "tap to input", in the same light body style as the phone label.
     */
    internal val lambda_3: @Composable () -> Unit = {
        YrText(
            text = "点击输入",
            style = yrStyleBody(color = colorLight)
        )
    }

    /**
     * No style is passed, so the text takes whatever look YrText uses when no style is given.
     */
    internal val lambda_4: @Composable () -> Unit = {
        YrText(id = R.string.sms_code)
    }

    /**
     * The RowScope receiver lets this label be placed as Row content.
     */
    internal val lambda_5: @Composable RowScope.() -> Unit = {
        YrText(
            id = R.string.binding,
        )
    }
}
