/*
 * Builds a 270 dp wide popup bubble as a composable value. A Box stacks a hint line in white 13.6
 * sp body text over a background drawable.
 */
package com.norvavel.go.ui.me

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norvavel.go.R
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.white
import com.norvavel.go.ui.theme.yrStyleBody

/**
 * Popup bubble: background image with the hint text laid over it.
 */
internal val PersonalScreenLambda1: @Composable () -> Unit = {
    Box(modifier = Modifier.width(270.dp)) {
        // Drawn first, so it lies beneath the text. FillWidth scales it to the Box's 270 dp width
        // and keeps its aspect ratio.
        Image(
            painter = painterResource(id = R.drawable.ic_popup_bl_large),
            contentDescription = null,
            contentScale = ContentScale.FillWidth,
            modifier = Modifier.fillMaxWidth()
        )
        // The two chained paddings add up: the top inset is 8 + 7.68 = 15.68 dp and each side is
        // 17.28 dp, which leaves 235.44 dp for the text.
        YrText(
            text = "在身体的哪一侧使用。",
            modifier = Modifier
                .padding(top = 8.dp).padding(start = 17.28f.dp, top = 7.68f.dp, end = 17.28f.dp),
            style = yrStyleBody(white, 13.6.sp))
    }
}
