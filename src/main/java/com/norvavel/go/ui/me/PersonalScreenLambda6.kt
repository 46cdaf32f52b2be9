/*
 * Supplies RowScope content that shows the cancel string resource in body style tinted
 * textBlackLight.
 */
package com.norvavel.go.ui.me

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import com.norvavel.cpp.R
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.textBlackLight
import com.norvavel.go.ui.theme.yrStyleBody

/**
 * As a top-level val, the same lambda instance is shared by every caller.
 */
internal val PersonalScreenLambda6: @Composable RowScope.() -> Unit = {
    YrText(
        id = R.string.cancel,
        style = yrStyleBody(textBlackLight)
    )
}
