/*
 * Draws the data screen's header row: a title scaled by `scale`, then one of two trailing
 * elements. For org users it shows a clickable, fixed-size selector that displays the chosen
 * user's name. For everyone else it shows a loading spinner while `statistics` is true. The
 * composable keeps no state of its own: it passes clicks to the caller through
 * `onBtnSelectedClick`, and the caller owns `selectedUser`.
 */
package com.norvavel.go.ui.data

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvavel.go.R
import com.norvavel.go.ui.compose.ProgressIndicatorLoading
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.colorBlueMedium
import com.norvavel.go.ui.theme.colorBorder
import com.norvavel.go.ui.theme.textBlackDark
import com.norvavel.go.ui.theme.white
import com.norvavel.go.ui.theme.yrStyleBody
import com.norvavel.go.ui.theme.yrStyleTitle

@Composable
fun DataScreenContent (
    scale: Float,
    isOrgUser: Boolean,
    onBtnSelectedClick: () -> Unit,
    statistics: Boolean,
    selectedUser : String?
) {
    // The row fills the parent's height, so `CenterVertically` centres the title and trailing
    // element within the whole header bar.
    Row (modifier = Modifier
        .fillMaxHeight()
        .padding(start = 7.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        YrText(
            text = stringResource(R.string.data),
            style = yrStyleTitle(textBlackDark, 28.8.sp * scale) )
        // Org users always get the selector and `statistics` is ignored for them, so the spinner
        // never appears in this branch.
        if(isOrgUser) {
            // `requiredWidth` keeps 103.68dp even when the parent offers less. Clipping before
            // `clickable` keeps the ripple inside the 4dp rounded corners.
            Surface(modifier = Modifier
                .padding(start = 12.48.dp)
                .height(28.8.dp)
                .requiredWidth(103.68.dp)
                .clip(RoundedCornerShape(4.dp))
                .clickable {
                    onBtnSelectedClick.invoke()
                },
                shape = RoundedCornerShape(4.dp),
                color = white,
                border = BorderStroke(0.4.dp, colorBorder)
            ) {
                Row(
                    modifier = Modifier
                        .padding(horizontal = 3.84.dp, vertical = 2.88.dp)
                        .align(Alignment.CenterVertically),
                    verticalAlignment = Alignment.CenterVertically) {
                    // `weight(1f)` gives the label whatever width remains after the 24dp icon and
                    // padding. When `selectedUser` is null or blank, a fixed prompt is shown
                    // instead.
                    YrText(
                        text = if(selectedUser.isNullOrBlank()) "选择使用者" else selectedUser,
                        modifier = Modifier
                            .padding(start = 8.64.dp, end = 6.dp)
                            .align(Alignment.CenterVertically)
                            .weight(1f),
                        style = yrStyleBody(colorBlueMedium, 13.44.sp))
                    Image(painter = painterResource(id = R.drawable.icon_right_small)
                        , contentDescription = null, modifier = Modifier.size(24.dp))
                }
            }
        } else {
            if (statistics) {
                Spacer(modifier = Modifier.width(4.dp))
                // Only the spinner's size follows `scale`: scale 1.5 gives 36dp, while the stroke
                // stays 3dp.
                ProgressIndicatorLoading(
                    modifier = Modifier.align(Alignment.CenterVertically),
                    size = 24.dp * scale,
                    strokeWidth = 3.dp
                )
            }
        }
    }
}
