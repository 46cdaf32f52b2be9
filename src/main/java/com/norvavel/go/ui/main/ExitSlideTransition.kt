/*
 * Gives a fixed exit animation for navigation destinations: the outgoing screen slides out of its
 * container to the right over 200 milliseconds, matching the enter slide's duration.
 */
package com.norvavel.go.ui.main

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

@OptIn(ExperimentalAnimationApi::class)
internal object ExitSlideTransition :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    /**
     * tween(200) is passed by position as the animation spec.
     */
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>) =
        scope.slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Right, tween(200))
}
