/*
 * Row-scoped composable that draws the OK label in textBlackLight body style at 13 sp.
 * YrWarnDialogContent places it inside its borderless TextButton, below the filled cancel button.
 */
package com.norvavel.go.ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.textBlackLight
import com.norvavel.go.ui.theme.yrStyleBody

internal class YrWarnOkButtonText(
    private val okText: String
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(
        scope: RowScope
    ) = with(scope) {
        YrText(
            okText,
            style = yrStyleBody(textBlackLight, fontSize = 13.sp)
        )
    }
}
