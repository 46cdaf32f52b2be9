/*
 * Row-scoped composable that draws the cancel label in white body style. YrWarnDialogContent calls
 * it inside the content row of its filled cancel Button.
 */
package com.norvavel.go.ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.white
import com.norvavel.go.ui.theme.yrStyleBody

internal class YrWarnCancelButtonText(
    private val cancelText: String
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(
        scope: RowScope
    ) = with(scope) {
        YrText(
            cancelText,
            style = yrStyleBody(white)
        )
    }
}
