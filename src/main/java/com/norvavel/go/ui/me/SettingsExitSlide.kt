/*
 * Exit transition for settings destinations: the outgoing screen slides away over 200
 * milliseconds, the same duration as the enter slide.
 */
package com.norvavel.go.ui.me

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

object SettingsExitSlide :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        // SlideDirection.Right moves the content off the right edge, the reverse of the enter
        // slide's leftward motion.
        return scope.slideOutOfContainer(
            AnimatedContentTransitionScope.SlideDirection.Right,
            animationSpec = tween(200)
        )
    }
}
