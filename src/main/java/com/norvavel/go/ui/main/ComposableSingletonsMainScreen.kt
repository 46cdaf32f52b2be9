/*
 * Holds one composable lambda, built in init, that draws the icon_close drawable as a 53dp icon
 * tinted colorBlueMedium.
 */
package com.norvavel.go.ui.main

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.norvavel.go.R
import com.norvavel.go.ui.theme.colorBlueMedium

internal object ComposableSingletonsMainScreen {
    val lambda_1: @Composable () -> Unit

    init {
        lambda_1 = {
            Icon(painter = painterResource(id = R.drawable.icon_close),
                    contentDescription = null, modifier = Modifier
                    .size(53.dp)
                    .padding(5.dp), tint = colorBlueMedium)
        }
    }
}
