/*
 * Fixed exit animation: content slides out moving right over 200 ms whatever the target, the
 * reverse of SettingsScreenExitSlideLeft.
 */
package com.norvavel.go.ui.me

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

internal object SettingsScreenExitSlideRight : (@JvmSuppressWildcards AnimatedContentTransitionScope<NavBackStackEntry>) -> @JvmSuppressWildcards ExitTransition {
    override operator fun invoke(p1: @JvmSuppressWildcards AnimatedContentTransitionScope<NavBackStackEntry>): @JvmSuppressWildcards ExitTransition {
        // Only the direction differs from the left-moving exits; duration and offset are the same.
        return p1.slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Right,
            animationSpec = tween(200))
    }
}
