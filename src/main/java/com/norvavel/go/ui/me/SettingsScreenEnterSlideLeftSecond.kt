/*
 * Enter animation with the same result as SettingsScreenEnterSlideLeft: a left-moving 200 ms slide
 * that reads neither the initial nor the target entry.
 */
package com.norvavel.go.ui.me

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

internal object SettingsScreenEnterSlideLeftSecond : (@JvmSuppressWildcards AnimatedContentTransitionScope<NavBackStackEntry>) -> @JvmSuppressWildcards EnterTransition {
    override operator fun invoke(p1: @JvmSuppressWildcards AnimatedContentTransitionScope<NavBackStackEntry>): @JvmSuppressWildcards EnterTransition {
        // tween(200) animates over 200 ms with the default easing curve.
        return p1.slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Left,
            animationSpec = tween(200))
    }

}
