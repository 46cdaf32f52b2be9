/*
 * Lays out a warning dialog body as a centered, full-width column. From top to bottom it shows an
 * error icon tinted with colorErr, an optional title and message, then a filled cancel button
 * above a text-only OK button. The title and the message are each skipped when blank, and their
 * top padding goes with them. Clicks are handed straight to the two callbacks passed in, and the
 * column holds no state of its own.
 */
package com.norvavel.go.ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.TextButton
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
import com.norvavel.go.ui.theme.YrTitle
import com.norvavel.go.ui.theme.bgGreen
import com.norvavel.go.ui.theme.colorErr
import com.norvavel.go.ui.theme.textBlack
import com.norvavel.go.ui.theme.textLight
import com.norvavel.go.ui.theme.yrStyleBody
import com.norvavel.go.ui.theme.yrStyleMedium

/**
 * All values are fixed at construction, so changing a label or a callback needs a new instance.
 */
internal class YrWarnDialogContent(
    private val title: String,
    private val text: String,
    private val onCancelClick: () -> Unit,
    private val onOkClick: () -> Unit,
    private val cancelText: String,
    private val okText: String
) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 19.2.dp)
                .padding(top = 29.dp, bottom = 18.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon is decorative: contentDescription is null, and the tint recolors the whole
            // drawable whatever its own colors are.
            Image(
                painter = painterResource(id = R.drawable.icon_base_error),
                contentDescription = null,
                modifier = Modifier.size(84.dp),
                colorFilter = ColorFilter.tint(colorErr)
            )

            // isNotBlank also drops whitespace-only input, so a title of "  " renders nothing
            // rather than an empty padded line.
            if (title.isNotBlank()) {
                YrTitle(
                    title,
                    modifier = Modifier.padding(top = 19.dp),
                    style = yrStyleMedium(textBlack, fontSize = 15.36.sp)
                )
            }

            if (text.isNotBlank()) {
                YrText(
                    text, modifier = Modifier.padding(top = 9.6.dp),
                    style = yrStyleBody(textLight, fontSize = 12.48.sp),
                    textAlign = TextAlign.Start
                )
            }

            // This fixed 15 dp gap still separates the icon from the buttons when both the title
            // and the message are omitted.
            Spacer(modifier = Modifier.height(15.dp))

            Button(
                onClick = onCancelClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = bgGreen,
                )
            ) {
                // Button content runs with a RowScope receiver, so `this` is forwarded straight to
                // the row-scoped cancel label.
                YrWarnCancelButtonText(cancelText)(this)
            }

            TextButton(
                onClick = onOkClick,
                modifier = Modifier.wrapContentWidth()
            ) {
                // In the same way, the TextButton's RowScope receiver is passed to the OK label.
                YrWarnOkButtonText(okText)(this)
            }
        }
    }
}
