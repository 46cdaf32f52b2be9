package com.norvavel.go.ui.me

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

/**
 * The outgoing screen slides out moving right over 200 ms, mirroring SettingsEnterSlide.
 */
object SettingsExitSlide :
    (AnimatedContentScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentScope<NavBackStackEntry>): ExitTransition {
        return scope.slideOutOfContainer(
            AnimatedContentScope.SlideDirection.Right,
            animationSpec = tween(200)
        )
    }
}
