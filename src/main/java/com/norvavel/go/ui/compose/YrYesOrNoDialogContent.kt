/*
 * Lays out a fixed-width confirmation dialog body with an optional title, an optional centered
 * message, then a row holding a cancel button and an ok button. Each click goes straight to the
 * caller's lambda. The composable keeps no state and dismisses nothing itself, so the caller must
 * close or update the dialog inside those callbacks.
 */
package com.norvavel.go.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvavel.go.ui.theme.YrTitle
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.YrUiTokens
import com.norvavel.go.ui.theme.black
import com.norvavel.go.ui.theme.colorThin3
import com.norvavel.go.ui.theme.colorThin4
import com.norvavel.go.ui.theme.textLight
import com.norvavel.go.ui.theme.textThin
import com.norvavel.go.ui.theme.yrStyleBody
import com.norvavel.go.ui.theme.yrStyleTitle

@Composable
fun YrYesOrNoDialogContent(
    title: String,
    text: String,
    onCancelClick: () -> Unit,
    onOkClick: () -> Unit,
    cancelText: String,
    okText: String
) {
    Column(Modifier.width(309.dp), Arrangement.Center, Alignment.CenterHorizontally) {
        // A blank title (empty or whitespace only) drops the title and its 18dp top padding, so
        // the message then starts after only its own 10dp.
        if (title.isNotBlank()) {
            YrTitle(
                title,
                Modifier.padding(start = 18.dp, top = 18.dp, end = 18.dp),
                style = yrStyleTitle(
                    fontSize = 17.sp
                )
            )
        }
        // Blank text is skipped as well; with both blank, only the 14dp gap and the buttons
        // remain.
        if (text.isNotBlank()) {
            YrText(
                text,
                Modifier.padding(start = 14.dp, top = 10.dp, end = 14.dp),
                style = yrStyleBody(
                    color = textLight,
                    fontSize = 13.sp,
                ),
                textAlign = TextAlign.Center
            )
        }
        Spacer(Modifier.height(14.dp))
        // The row has a fixed 38dp height with top alignment; each button is 129dp wide, with a
        // 12dp gap between them.
        Row(
            Modifier
                .height(38.dp)
                .padding(horizontal = 20.dp, vertical = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Cancel uses fixed theme colors and a 4dp corner, which sets it apart from the ok
            // button's 8dp corner and token colors.
            Button(
                shape = RoundedCornerShape(4.dp),
                modifier = Modifier.width(129.dp),
                onClick = onCancelClick,
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorThin4,
                    contentColor = black,
                    disabledContainerColor = colorThin3,
                    disabledContentColor = textThin
                ),
            ) {
                YrText(cancelText, style = yrStyleBody(fontSize = 15.sp))
            }
            Spacer(Modifier.width(12.dp))
            Button(
                shape = RoundedCornerShape(8.dp),
                modifier = Modifier.width(129.dp),
                onClick = onOkClick,
                colors = YrUiTokens.buttonColor()
            ) {
                YrText(okText, style = yrStyleTitle(fontSize = 15.sp))
            }
        }
        // Bottom margin below the buttons.
        Spacer(Modifier.height(12.dp))
    }
}
