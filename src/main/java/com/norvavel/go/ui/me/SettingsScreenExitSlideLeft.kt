package com.norvavel.go.ui.me

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

/**
 * Exit transition that slides the outgoing screen off toward the left edge over 200 ms, like every
 * transition here.
 */
internal object SettingsScreenExitSlideLeft : (@JvmSuppressWildcards AnimatedContentScope<NavBackStackEntry>) -> @JvmSuppressWildcards ExitTransition {
    override operator fun invoke(p1: @JvmSuppressWildcards AnimatedContentScope<NavBackStackEntry>): @JvmSuppressWildcards ExitTransition {
        return p1.slideOutOfContainer(
            AnimatedContentScope.SlideDirection.Left,
            animationSpec = tween(200),
        )
    }
}
