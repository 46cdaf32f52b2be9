/*
 * Holds Compose content lambdas as top-level values, so each is built once and the same instance
 * is reused wherever it is passed as slot content. Most take a RowScope receiver and forward it to
 * a PersonalScreenLambda function, while lambda6 and lambda7 render button labels directly.
 */
package com.norvavel.go.ui.me

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.norvavel.cpp.R
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.textBlackLight
import com.norvavel.go.ui.theme.yrStyleBody

/** Composable lambdas shared by the personal screen. */
internal val lambda1: @Composable () -> Unit = { PersonalScreenLambda1() }

/**
 * The suffix numbers do not match here: lambda2 calls PersonalScreenLambda4, so trace each value
 * by its call, not its name.
 */
internal val lambda2: @Composable RowScope.() -> Unit = { PersonalScreenLambda4(this) }

internal val lambda3: @Composable RowScope.() -> Unit = { PersonalScreenLambda5(this) }

internal val lambda4: @Composable RowScope.() -> Unit = { PersonalScreenLambda6(this) }

internal val lambda5: @Composable RowScope.() -> Unit = { PersonalScreenLambda7(this) }

// Cancel button label.
internal val lambda6: @Composable RowScope.() -> Unit = {
    YrText(R.string.cancel, style = yrStyleBody(textBlackLight))
}

// Confirm button label.
internal val lambda7: @Composable RowScope.() -> Unit = {
    YrText(R.string.ok)
}

internal val lambda8: @Composable RowScope.() -> Unit = { PersonalScreenLambda10(this) }

internal val lambda9: @Composable RowScope.() -> Unit = { PersonalScreenLambda11(this) }

/**
 * lambda10 and lambda11 cover PersonalScreenLambda2 and PersonalScreenLambda3, which the earlier
 * values skip.
 */
internal val lambda10: @Composable RowScope.() -> Unit = { PersonalScreenLambda2(this) }

internal val lambda11: @Composable RowScope.() -> Unit = { PersonalScreenLambda3(this) }
