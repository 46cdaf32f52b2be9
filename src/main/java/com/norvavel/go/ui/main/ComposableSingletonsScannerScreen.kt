/*
 * Holds two composable lambdas with no receiver for the scanner screen. Both are assigned once in
 * init: a title from R.string.device_list, and a centered, full-width text in colorBlueMedium.
 */
package com.norvavel.go.ui.main

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.norvavel.go.R
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.YrTitle
import com.norvavel.go.ui.theme.colorBlueMedium
import com.norvavel.go.ui.theme.yrStyleBody

internal object ComposableSingletonsScannerScreen {
    val lambda_1: @Composable () -> Unit
    val lambda_2: @Composable () -> Unit

    init {
        lambda_1 =  {
            YrTitle(R.string.device_list)
        }
        // fillMaxWidth lets TextAlign.Center center the text across the available width rather
        // than within the text's own width.
        lambda_2 = {
                YrText("扫码连接新设备", modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 12.dp), yrStyleBody(colorBlueMedium) , textAlign = TextAlign.Center)
        }
    }
}
