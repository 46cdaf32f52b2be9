/*
 * Lays out a 260dp-wide confirmation dialog body: an optional title, an optional message, a
 * divider, then a 46dp row with cancel and OK buttons split by a thin vertical divider. All
 * strings and both click callbacks come from the constructor, and invoking the instance inside a
 * composable emits the layout. The callbacks go straight to the buttons, so this class keeps no
 * state of its own. Blank title or message strings drop that block rather than leaving empty
 * space.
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
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.YrTitle
import com.norvavel.go.ui.theme.textBlue
import com.norvavel.go.ui.theme.yrStyleBody
import com.norvavel.go.ui.theme.yrStyleTitle

internal class YrYesOrNoDialogIosContent(
    private val title: String,
    private val text: String,
    private val onCancelClick: () -> Unit,
    private val onOkClick: () -> Unit,
    private val cancelText: String,
    private val okText: String,
) {


    /**
     * Called like a composable function, so each recomposition rebuilds the layout from the
     * constructor values.
     */
    @Composable
    operator fun invoke() {

        Column(
            modifier = Modifier
                .width(260.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A whitespace-only title counts as blank, so it is skipped along with its 18dp
            // padding.
            if (title.isNotBlank()) {
                YrTitle(
                    text = title,
                    modifier = Modifier.padding(
                        top = 18.dp,
                        start = 18.dp,
                        end = 18.dp
                    ),
                    style = yrStyleTitle(fontSize = 17.sp)

                )
            }
            // The message gets only 4dp top padding because it normally sits under the title. With
            // a blank title, it starts 4dp from the top edge.
            if (text.isNotBlank()) {
                YrText(
                    text,
                    modifier = Modifier
                        .padding(
                            top = 4.dp,
                            start = 12.dp,
                            end = 12.dp
                        ),
                    style = yrStyleBody(fontSize = 13.sp),
                    textAlign = TextAlign.Center
                )
            }
            // The spacer and divider are always drawn, even when both title and message are blank.
            Spacer(Modifier.height(14.dp))
            YrDivider()
            // The 46dp height bounds both buttons, which stretch to it through fillMaxHeight.
            Row(
                modifier = Modifier
                    .height(46.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {

                // Weight 1f on both buttons splits the leftover row width equally. RectangleShape
                // keeps the button's pressed background square rather than rounded.
                TextButton(
                    onClick = onCancelClick,
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f),
                    shape = RectangleShape
                ) {
                    YrText(
                        cancelText,
                        style = yrStyleBody(
                            color = textBlue,
                            fontSize = 16.sp
                        )
                    )
                }

                // This divider has no weight, so its 0.5dp is measured first, and the two buttons
                // share the remaining 259.5dp.
                YrDivider(height = null, width = 0.5.dp)

                TextButton(
                    onClick = onOkClick,
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f),
                    shape = RectangleShape
                ) {
                    // The OK label uses the title style, while the cancel label uses the body
                    // style. Both are 16sp blue.
                    YrText(
                        okText,
                        style = yrStyleTitle(
                            color = textBlue,
                            fontSize = 16.sp
                        )
                    )
                }

            }
        }

    }

}
