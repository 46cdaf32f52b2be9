/*
 * Shows a card where the user picks one label from values and hands the pick back to the caller.
 * The pick lives in remembered state inside this composable. Row taps change only that state, and
 * onClick runs only from the dismiss button or the confirm button. The confirm button is disabled
 * while the pick equals value, so the caller never gets its current index back as a confirmation.
 */
package com.norvavel.go.ui.me

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material3.Button
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvavel.go.R
import com.norvavel.go.ui.theme.YrHorizontalDivider
import com.norvavel.go.ui.theme.YrUiTokens
import com.norvavel.go.ui.theme.black
import com.norvavel.go.ui.theme.colorDivision
import com.norvavel.go.ui.theme.colorTitle
import com.norvavel.go.ui.theme.elevation
import com.norvavel.go.ui.theme.pagePadding
import com.norvavel.go.ui.theme.roundedCornerSize
import com.norvavel.go.ui.theme.white
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.yrStyleTitle

/**
 * Picker for one entry of values. onClick gets the confirmed index, or -1 when the top-right
 * button dismisses. value is the current index; negative means none.
 */
@Composable
fun GenderSex(
    values: List<String>,
    value: Int,
    onClick: (Int) -> Unit,
) {
    // Only the top corners are rounded.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(topStart = roundedCornerSize, topEnd = roundedCornerSize),
        color = colorDivision,
        elevation = elevation,
    ) {
        // The content stacks top to bottom: header, list, then confirm button. Fixed spacers set
        // the gaps between them.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = pagePadding, top = 8.dp, end = pagePadding, bottom = 27.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Both children set their own alignment, so the Box's TopStart default places neither
            // of them.
            Box(
                modifier = Modifier
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart) {
                // The title is centred in the full-width Box, while the dismiss button sits at its
                // end edge.
                YrText(
                    R.string.gender,
                    Modifier.align(Alignment.Center),
                    style = yrStyleTitle(color = black, fontSize = 17.28.sp),
                )
                // No index is ever -1, so the caller can tell a dismiss from a confirm. It is sent
                // even when another row is highlighted, and the highlighted row is not reported.
                TextButton(
                    onClick = {
                        // Dismiss without choosing a new value
                        onClick(-1)
                    },
                    modifier = Modifier.align(Alignment.CenterEnd)
                ) {
                    YrText(
                        com.norvavel.cpp.R.string.cancel,
                        Modifier.align(Alignment.CenterVertically),
                        style = yrStyleTitle(color = colorTitle, fontSize = 15.49.sp),
                    )
                }
            }
            // A negative value means no selection yet; default to index 2
            val selectedIndex = remember {
                // remember has no key, so this start value is worked out only once. A later value
                // from the caller does not move the highlight. With value = -1, row 2 starts
                // highlighted and Confirm is enabled at once, sending 2 if pressed without a tap.
                mutableStateOf(
                    if (value >= 0) {
                        // A value of 0 or more is used as given, with no check against
                        // values.size.
                        value
                    } else
                        2
                )
            }
            // This gap separates the header from the list.
            Spacer(modifier = Modifier.height(12.dp))
            // The same 8.dp shape is used for background and clip, so row click ripples stay
            // inside the rounded corners.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(white, RoundedCornerShape(8.dp))
                    .clip(RoundedCornerShape(8.dp)), content = {
                    itemsIndexed(values) { i, s ->
                        val isSelected = i == selectedIndex.value
                        // Each row has a fixed 48.dp height and is clickable across its full
                        // width, not just over its text.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(48.dp)
                                .clickable {
                                    // Tapping a row only moves the highlight; the caller hears
                                    // nothing until Confirm is pressed.
                                    selectedIndex.value = i
                                },
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Selected and unselected rows use the same size and style builder, so
                            // only the colour marks the pick: colorTitle for the selected row,
                            // black for the rest.
                            YrText(
                                text = s,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(start = 20.dp),
                                style = if (isSelected) yrStyleTitle(
                                    color = colorTitle,
                                    fontSize = 15.sp
                                ) else yrStyleTitle(
                                    color = black,
                                    fontSize = 15.sp
                                )
                            )

                        }
                        // Dividers go between rows only. Three values give dividers after rows 0
                        // and 1, none after the last.
                        if (i < values.size - 1) {
                            YrHorizontalDivider()
                        }
                    }
                })
            // The gap above the confirm button is 23.dp, wider than the 12.dp gap above the list.
            Spacer(modifier = Modifier.height(23.dp))
            // Confirm is enabled only when the pick differs from value. For example, with value =
            // 1, tapping row 1 keeps it disabled. Tapping row 0 enables it, and pressing it sends
            // 0. Tapping row 1 again disables it once more.
            Button(
                onClick = {
                    onClick(selectedIndex.value)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(46.dp),
                enabled = value != selectedIndex.value,
                shape = MaterialTheme.shapes.small,
                colors = YrUiTokens.buttonColor()
            ) {
                // The label is white on the token button colours and uses the shared ok string.
                YrText(
                    com.norvavel.cpp.R.string.ok,
                    Modifier.align(Alignment.CenterVertically),
                    style = yrStyleTitle(color = white, fontSize = 16.sp),
                )
            }
        }
    }
}
