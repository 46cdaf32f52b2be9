/*
 * Draws the QR entry row: an add icon tinted blue, followed by the fixed label, centred vertically
 * in a full-width row 53.76dp high with 15.36dp side padding.
 */
package com.norvavel.go.ui.main

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.norvavel.go.R
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.colorBlueMedium
import com.norvavel.go.ui.theme.textBlack
import com.norvavel.go.ui.theme.yrStyleBody

/**
 * Content of the QR entry card: the scan icon and the "扫码连接新设备" label the tips refer to.
 */
@Composable
internal fun DeviceScannerQR() {
    Row(Modifier.fillMaxWidth().height(53.76.dp).padding(horizontal = 15.36.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(painterResource(R.drawable.ic_baseline_add_24), null, tint = colorBlueMedium)
        // The label is a literal string, not a resource, so it is not localized.
        YrText("扫码连接新设备", Modifier.padding(start = 10.dp), yrStyleBody(textBlack))
    }
}
