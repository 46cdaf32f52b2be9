package com.norvavel.go.ui.me

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry
import com.norvavel.go.ui.compose.getDebugLabel

internal object SettingsScreenExitByLabel : (@JvmSuppressWildcards AnimatedContentScope<NavBackStackEntry>) -> @JvmSuppressWildcards ExitTransition {
    override operator fun invoke(p1: @JvmSuppressWildcards AnimatedContentScope<NavBackStackEntry>): @JvmSuppressWildcards ExitTransition {
        // Mirror of the enter rule, keyed on the destination: going to "account_cancel" slides out
        // left so that screen enters from the right; others slide right.
        return p1.slideOutOfContainer(
            when (getDebugLabel(p1.targetState)) {
                "account_cancel" -> {
                    AnimatedContentScope.SlideDirection.Left
                }

                else -> {
                    AnimatedContentScope.SlideDirection.Right
                }
            }, animationSpec = tween(200)
        )
    }
}
