/*
 * Composable row content for the recovery button label. It draws fixed text whose colour follows
 * the disabled flag given at construction.
 */
package com.norvavel.go.ui.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.colorBlueMedium
import com.norvavel.go.ui.theme.colorLight
import com.norvavel.go.ui.theme.yrStyleBody

/**
 * 收回钢索按钮标签。
 */
class RecoveryButtonLabel(
    private val recoveryDisable: Boolean,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // Disabled uses the light colour and enabled the medium blue, matching RecoveryClick,
        // which ignores taps for the same flag.
        val color = if (recoveryDisable) colorLight else colorBlueMedium
        YrText("收回钢索", style = yrStyleBody(color, 16.32.sp))
    }
}
