/*
 * Gives a fixed enter animation for navigation destinations: the incoming screen slides into its
 * container in the Left direction over 200 milliseconds.
 */
package com.norvavel.go.ui.main

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

@OptIn(ExperimentalAnimationApi::class)
internal object EnterSlideTransition :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    /**
     * As an object, one shared instance serves wherever it is passed, with the same 200 ms
     * duration as ExitSlideTransition.
     */
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>) =
        scope.slideIntoContainer(
            AnimatedContentTransitionScope.SlideDirection.Left,
            animationSpec = tween(200)
        )
}
