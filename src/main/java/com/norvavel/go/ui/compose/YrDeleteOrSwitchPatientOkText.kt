/*
 * Renders a fixed OK label as body text, in the color given to the constructor and at a 17.28 sp
 * font size. The instance is itself a composable RowScope lambda, so it can be passed directly
 * wherever row-scoped content is expected.
 */
package com.norvavel.go.ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.yrStyleBody

internal class YrDeleteOrSwitchPatientOkText(
    private val okText: String,
    private val okTextColor: Color
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(
        scope: RowScope
    ) = with(scope) {
        YrText(
            okText,
            modifier = Modifier,
            style = yrStyleBody(
                okTextColor, fontSize = 17.28.sp
            )
        )
    }
}
