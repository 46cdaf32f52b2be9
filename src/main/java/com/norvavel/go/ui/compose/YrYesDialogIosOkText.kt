/*
 * Row-scoped composable that renders the given OK label in the title text style, in
 * colorBlueMedium at 16 sp. Because it is a (RowScope) -> Unit, it can fill a button's or a row's
 * content slot directly.
 */
package com.norvavel.go.ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.colorBlueMedium
import com.norvavel.go.ui.theme.yrStyleTitle

internal class YrYesDialogIosOkText(
    private val okText: String
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(
        scope: RowScope
    ) = with(scope) {
        YrText(
            okText,
            style = yrStyleTitle(colorBlueMedium, fontSize = 16.sp),
        )
    }
}
