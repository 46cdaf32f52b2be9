/*
 * Draws the OK label in the title style at 15sp; as a RowScope extension it can only be called
 * inside a Row.
 */
package com.norvavel.go.ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.yrStyleTitle

@Composable
private fun RowScope.YrYesOrNoDialogOkLabel(okText: String) {
    YrText(okText, style = yrStyleTitle(fontSize = 15.sp))
}
