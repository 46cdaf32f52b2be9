/*
 * Exit animation with the same result as SettingsScreenExitSlideRight: a right-moving 200 ms slide
 * that reads neither the initial nor the target entry.
 */
package com.norvavel.go.ui.me

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

internal object SettingsScreenExitSlideRightSecond : (@JvmSuppressWildcards AnimatedContentTransitionScope<NavBackStackEntry>) -> @JvmSuppressWildcards ExitTransition {
    override operator fun invoke(p1: @JvmSuppressWildcards AnimatedContentTransitionScope<NavBackStackEntry>): @JvmSuppressWildcards ExitTransition {
        // Uses the default full-width offset of slideOutOfContainer.
        return p1.slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Right,
            animationSpec = tween(200))
    }

}
