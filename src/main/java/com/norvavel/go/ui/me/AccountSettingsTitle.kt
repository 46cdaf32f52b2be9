/*
 * Shows a heading through YrTitle from a hard-coded literal, not a resource.
 */
package com.norvavel.go.ui.me

import androidx.compose.runtime.Composable
import com.norvavel.go.ui.theme.YrTitle

@Composable
fun AccountSettingsTitle() {
    YrTitle("账号设置")
}
