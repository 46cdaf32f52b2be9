/*
 * Renders an ok label in title style at 15sp, as in the dialog content; it needs a RowScope
 * receiver, such as a Button's content.
 */
package com.norvavel.go.ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.yrStyleTitle

@Composable
internal fun RowScope.YrYesOrNoDialogForConnectedOkText(okText: String) {
    YrText(okText, style = yrStyleTitle(fontSize = 15.sp))
}
