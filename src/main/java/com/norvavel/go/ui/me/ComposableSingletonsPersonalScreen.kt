package com.norvavel.go.ui.me

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.norvavel.cpp.R
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.textBlackLight
import com.norvavel.go.ui.theme.yrStyleBody

/** Composable lambdas shared by the personal screen. */
internal val lambda1: @Composable () -> Unit = { ComposableSingletonsPersonalScreen1() }

/**
 * with() makes the singleton the receiver so its invoke() resolves, while this lambda's RowScope
 * stays in reach for it; the remaining wrappers below follow the same pattern.
 */
internal val lambda2: @Composable RowScope.() -> Unit = { with(ComposableSingletonsPersonalScreen4) { invoke() } }

internal val lambda3: @Composable RowScope.() -> Unit = { with(ComposableSingletonsPersonalScreen5) { invoke() } }

internal val lambda4: @Composable RowScope.() -> Unit = { with(ComposableSingletonsPersonalScreen6) { invoke() } }

internal val lambda5: @Composable RowScope.() -> Unit = { with(ComposableSingletonsPersonalScreen7) { invoke() } }

// Cancel button label.
internal val lambda6: @Composable RowScope.() -> Unit = {
    YrText(R.string.cancel, style = yrStyleBody(textBlackLight))
}

// Confirm button label.
internal val lambda7: @Composable RowScope.() -> Unit = {
    YrText(R.string.ok)
}

internal val lambda8: @Composable RowScope.() -> Unit = { with(ComposableSingletonsPersonalScreen10) { invoke() } }

internal val lambda9: @Composable RowScope.() -> Unit = { with(ComposableSingletonsPersonalScreen11) { invoke() } }

/**
 * These names do not follow the singleton numbering, so match each lambda by the object it
 * forwards to, not by its position.
 */
internal val lambda10: @Composable RowScope.() -> Unit = { with(ComposableSingletonsPersonalScreen2) { invoke() } }

internal val lambda11: @Composable RowScope.() -> Unit = { with(ComposableSingletonsPersonalScreen3) { invoke() } }
