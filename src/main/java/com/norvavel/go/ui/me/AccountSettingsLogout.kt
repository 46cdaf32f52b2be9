/*
 * Renders a hard-coded label in red body style at 16.32 sp. As a RowScope extension, it is meant
 * to sit inside a caller's Row.
 */
package com.norvavel.go.ui.me

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.iconRed
import com.norvavel.go.ui.theme.yrStyleBody

@Composable
fun RowScope.AccountSettingsLogout() {
    YrText(
        text = "注销账号",
        style = yrStyleBody(
            color = iconRed,
            fontSize = 16.32.sp,
        )
    )
}
