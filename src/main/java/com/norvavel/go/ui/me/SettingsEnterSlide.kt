/*
 * Enter transition for settings destinations: the incoming screen slides in over a 200 millisecond
 * tween.
 */
package com.norvavel.go.ui.me

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

object SettingsEnterSlide :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        // SlideDirection.Left moves the content toward the left, so it enters from the right edge,
        // the opposite of SettingsExitSlide.
        return scope.slideIntoContainer(
            AnimatedContentTransitionScope.SlideDirection.Left,
            animationSpec = tween(200)
        )
    }
}
