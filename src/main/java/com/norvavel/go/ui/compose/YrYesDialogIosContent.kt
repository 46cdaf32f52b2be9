/*
 * Draws the body of a one-button dialog at a fixed 260dp width, stacked vertically: an optional
 * title, optional centered body text, a gap, a thin divider, then a single full-width button row.
 * The function keeps no state of its own, so whatever should happen after the tap, including
 * closing the dialog, must be done by onOkClick.
 */
package com.norvavel.go.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norvavel.go.ui.theme.Black
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.YrTitle
import com.norvavel.go.ui.theme.yrStyleBody
import com.norvavel.go.ui.theme.yrStyleTitle

@Composable
internal fun YrYesDialogIosContent(
    title: String,
    text: String,
    onOkClick: () -> Unit,
    okText: String,
) {
    Column(
        modifier = Modifier.width(IosDialogWidth),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A title that is empty or only whitespace is skipped along with its 18dp padding, so the
        // body text then sits at the top.
        if (title.isNotBlank()) {
            YrTitle(
                title,
                modifier = Modifier.padding(
                    start = 18.dp,
                    end = 18.dp,
                    top = 18.dp,
                ),
                style = yrStyleTitle(
                    color = Black,
                    fontSize = 16.32.sp,
                ),
            )
        }
        // Blank text is dropped the same way, leaving only the spacer above the divider.
        if (text.isNotBlank()) {
            YrText(
                text,
                modifier = Modifier.padding(
                    start = 16.dp,
                    end = 16.dp,
                    top = 4.dp,
                ),
                style = yrStyleBody(
                    color = Black,
                    fontSize = 12.48.sp,
                ),
                textAlign = TextAlign.Center,
            )
        }
        // This fixed 15dp gap is always drawn, so a dialog with neither title nor text still shows
        // space above the divider.
        Spacer(modifier = Modifier.height(15.dp))
        // The divider uses a translucent grey at 29% alpha.
        YrDivider(
            color = Color(0xFF3C3C43).copy(alpha = 0.29f),
        )
        Row(
            modifier = Modifier
                .height(46.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // weight(1f) stretches the button across the row and fillMaxHeight fills the 46dp
            // height, so the whole strip is tappable with square edges.
            TextButton(
                onClick = onOkClick,
                shape = RectangleShape,
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f),
            ) {
                // No color is passed here, unlike the Black title and body.
                YrText(
                    okText,
                    style = yrStyleTitle(
                        fontSize = 15.sp,
                    ),
                )
            }
        }
    }
}

/**
 * Longer title or body text wraps inside this width.
 */
private val IosDialogWidth = 260.dp
