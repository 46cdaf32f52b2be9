package com.norvavel.go.ui.me

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

/**
 * Exit transition sliding the outgoing screen off to the right in 200 ms, the reverse of the
 * left-moving enter.
 */
internal object SettingsScreenExitSlideRight : (@JvmSuppressWildcards AnimatedContentScope<NavBackStackEntry>) -> @JvmSuppressWildcards ExitTransition {
    override operator fun invoke(p1: @JvmSuppressWildcards AnimatedContentScope<NavBackStackEntry>): @JvmSuppressWildcards ExitTransition {
        return p1.slideOutOfContainer(AnimatedContentScope.SlideDirection.Right,
            animationSpec = tween(200))
    }
}
