/*
 * Draws the cancel label in the body style at 15sp; as a RowScope extension it can only be called
 * inside a Row.
 */
package com.norvavel.go.ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.yrStyleBody

@Composable
private fun RowScope.YrYesOrNoDialogCancelLabel(cancelText: String) {
    YrText(cancelText, style = yrStyleBody(fontSize = 15.sp))
}
