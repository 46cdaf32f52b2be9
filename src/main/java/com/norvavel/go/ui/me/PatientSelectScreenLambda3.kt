/*
 * Holds row-scoped content that shows the fixed label 详情 in the body style, in medium blue at
 * 13.44sp.
 */
package com.norvavel.go.ui.me

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

import com.norvavel.go.ui.theme.colorBlueMedium
import com.norvavel.go.ui.theme.yrStyleBody

/**
 * The RowScope receiver only lets this be passed as row content; the body uses no row-specific
 * modifier.
 */
internal val PatientSelectScreenLambda3: @Composable RowScope.() -> Unit = {
    Text(
        text = "详情",
        style = yrStyleBody(colorBlueMedium, 13.44.sp)
    )
}
