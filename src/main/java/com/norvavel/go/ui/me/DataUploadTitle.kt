/*
 * Shows a YrTitle heading that reuses the upload row's hard-coded literal label.
 */
package com.norvavel.go.ui.me

import androidx.compose.runtime.Composable
import com.norvavel.go.ui.theme.YrTitle

@Composable
fun DataUploadTitle() {
    YrTitle("数据传输")
}
