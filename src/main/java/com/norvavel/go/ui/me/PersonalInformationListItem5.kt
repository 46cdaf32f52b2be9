/*
 * Draws the third-party account row of the same three-column layout, with a grey fill and rounded
 * bottom corners, and builds its description at composition time from the app_name string
 * resource.
 */
package com.norvavel.go.ui.me

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norvavel.go.R
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.colorGreyThin2
import com.norvavel.go.ui.theme.yrStyleBody

internal object PersonalInformationListItem5 {

    @Composable
    fun Content(item: LazyItemScope) {
        // Clip sits after the horizontal padding and before background, so the grey fill keeps the
        // 8dp side inset and is cut to a shape whose bottom corners are rounded by 10dp while the
        // top corners stay square.
        Row(modifier = Modifier
            .padding(horizontal = 8.dp)
            .clip(shape = RoundedCornerShape(
                bottomEnd = 10.dp,
                bottomStart = 10.dp))
            .background(colorGreyThin2)
            .padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top) {
            YrText(text = "第三方账号",
                modifier = Modifier
                    .weight(weight = 1f)
                    .padding(start = 8.dp),
                style = yrStyleBody(fontSize = 13.sp)
            )
            YrText(text = "第三方账号登录",
                modifier = Modifier
                    .weight(weight = 1.1f)
                    .padding(start = 8.dp),
                style = yrStyleBody(fontSize = 13.sp)
            )
            // stringResource reads the app name for the current configuration and splices it into
            // the sentence, so the text follows the app's localized name.
            YrText(text = "用于与${stringResource(R.string.app_name)} app绑定，使用",
                modifier = Modifier
                    .weight(weight = 1.2f)
                    .padding(start = 8.dp),
                style = yrStyleBody(fontSize = 13.sp)
            )
        }
    }

}
