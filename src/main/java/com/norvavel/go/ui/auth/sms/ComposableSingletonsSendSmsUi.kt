/*
 * Holds five fixed composable lambdas for the send-SMS screen as fields of one object, so each is
 * created once and the same instance is reused. The first two take an AnimatedVisibilityScope
 * receiver, so they can only be drawn inside an AnimatedVisibility content block. One is the
 * agree-to-terms hint bubble and the other is the invalid-phone-number bubble. The other three are
 * a phone input label, an area-code prefix followed by a thin divider, and a send-code label that
 * takes a RowScope receiver.
 */
package com.norvavel.go.ui.auth.sms

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvavel.go.R
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.colorThin
import com.norvavel.go.ui.theme.textBlack
import com.norvavel.go.ui.theme.textLight1
import com.norvavel.go.ui.theme.white
import com.norvavel.go.ui.theme.yrStyleBody
import com.norvavel.go.ui.theme.yrStyleLight
import com.norvavel.go.ui.theme.yrStyleMedium

internal object ComposableSingletonsSendSmsUi {
    /**
     * Hint bubble. The image fills the box width at its own aspect ratio and so sets the box size,
     * and the text sits over its top-left corner. The text asks the user to read and agree to the
     * agreement first.
     */
    internal val lambda_1: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(contentAlignment = Alignment.TopStart) {
            Image(
                painter = painterResource(R.drawable.ic_popup_bl),
                contentDescription = null,
                contentScale = ContentScale.FillWidth
            )
            // The two padding calls add together, so the top inset is 8 + 7.68 = 15.68 dp, with
            // 17.28 dp on each side.
            YrText(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .padding(start = 17.28.dp, top = 7.68.dp, end = 17.28.dp),
                text = "请先阅读并同意协议",
                style = yrStyleBody(color = white, fontSize = 12.48.sp),
            )
        }
    }

    /**
     * Invalid-phone bubble. The box fills whatever size it is given. Fit scales the image so all
     * of it stays visible, which means it may not reach every edge.
     */
    internal val lambda_2: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            Image(
                painter = painterResource(R.drawable.ic_popup_phone_err),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit
            )
            // The text asks the user to re-enter a valid phone number. The start inset of 12 dp is
            // larger than the end inset of 8 dp, which moves the text slightly toward the end of
            // the bubble.
            YrText(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 12.dp, top = 6.dp, end = 8.dp),
                text = "您输入了无效的手机号码，请重新输入",
                style = yrStyleLight(color = white, fontSize = 13.sp)
            )
        }
    }

    internal val lambda_3: @Composable () -> Unit = {
        YrText(
            id = R.string.label_input_phone,
            style = yrStyleBody(color = textLight1, fontSize = 19.2.sp)
        )
    }

    /**
     * Area-code prefix. The row wraps its content and is centred if it is given extra width, and
     * the code text is followed by a divider.
     */
    internal val lambda_4: @Composable () -> Unit = {
        Row(
            modifier = Modifier.wrapContentWidth(Alignment.CenterHorizontally),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            YrText(
                id = R.string.area_code,
                style = yrStyleMedium(color = textBlack, fontSize = 21.sp)
            )
            // Modifier order matters here. absoluteOffset moves the divider 7 dp to the right in
            // any layout direction without changing the space it takes. The 8 dp end padding comes
            // before the size, so the divider uses 8 + 1 = 9 dp of row width. Only the inner 1 ×
            // 16 dp area is coloured, because background is applied last.
            Spacer(
                modifier = Modifier
                    .absoluteOffset(x = 7.dp)
                    .padding(end = 8.dp)
                    .height(16.dp)
                    .width(1.dp)
                    .background(color = colorThin),
            )
        }
    }

    /**
     * The RowScope receiver lets this lambda be passed as content placed in a Row. It shows the
     * send-code text in white, in medium style at 16.8 sp.
     */
    internal val lambda_5: @Composable RowScope.() -> Unit = {
        YrText(
            id = R.string.send_sms_code,
            style = yrStyleMedium(color = white, fontSize = 16.8.sp),
        )
    }
}
