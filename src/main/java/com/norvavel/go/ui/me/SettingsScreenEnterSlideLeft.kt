/*
 * Fixed enter animation for a settings destination: content slides in moving left over 200 ms,
 * whichever entry it comes from.
 */
package com.norvavel.go.ui.me

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

internal object SettingsScreenEnterSlideLeft : (@JvmSuppressWildcards AnimatedContentTransitionScope<NavBackStackEntry>) -> @JvmSuppressWildcards EnterTransition {
    override operator fun invoke(p1: @JvmSuppressWildcards AnimatedContentTransitionScope<NavBackStackEntry>): @JvmSuppressWildcards EnterTransition {
        // The default offset is the full container width, so content starts fully off screen.
        return p1.slideIntoContainer(
            AnimatedContentTransitionScope.SlideDirection.Left
        , animationSpec = tween(200)
        )
    }
}
