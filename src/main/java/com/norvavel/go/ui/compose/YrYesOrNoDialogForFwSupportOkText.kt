/*
 * Shows the OK label as 15sp title-styled text, drawn into whatever row the caller invokes it from
 * as a RowScope extension.
 */
package com.norvavel.go.ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.yrStyleTitle

internal class YrYesOrNoDialogForFwSupportOkText(
    private val okText: String,
) {
    @Composable
    operator fun RowScope.invoke() {
        YrText(
            okText,
            style = yrStyleTitle(fontSize = 15.sp)
        )
    }
}
