/*
 * Renders a cancel label in body style at 15sp, the same as the connected variant; it needs a
 * RowScope receiver.
 */
package com.norvavel.go.ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.yrStyleBody

@Composable
internal fun RowScope.YrYesOrNoDialogForFwSupportCancelText(cancelText: String) {
    YrText(cancelText, style = yrStyleBody(fontSize = 15.sp))
}
