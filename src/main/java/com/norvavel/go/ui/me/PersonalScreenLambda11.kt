/*
 * Supplies RowScope content that shows the ok string resource.
 */
package com.norvavel.go.ui.me

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import com.norvavel.cpp.R
import com.norvavel.go.ui.theme.YrText

/**
 * No style is passed, so YrText's own default style applies.
 */
internal val PersonalScreenLambda11: @Composable RowScope.() -> Unit = {
    YrText(
        id = R.string.ok
    )
}
