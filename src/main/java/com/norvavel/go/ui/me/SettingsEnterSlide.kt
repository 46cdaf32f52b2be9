package com.norvavel.go.ui.me

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

/**
 * The incoming screen slides in moving left over 200 ms, matching the exit duration.
 */
object SettingsEnterSlide :
    (AnimatedContentScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentScope<NavBackStackEntry>): EnterTransition {
        return scope.slideIntoContainer(
            AnimatedContentScope.SlideDirection.Left,
            animationSpec = tween(200)
        )
    }
}
