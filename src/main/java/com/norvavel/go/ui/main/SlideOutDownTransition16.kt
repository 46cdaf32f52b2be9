package com.norvavel.go.ui.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

/**
 * Exit transition: slides the leaving screen down out of its container over 200 ms, with no start
 * delay.
 */
@OptIn(ExperimentalAnimationApi::class)
object SlideOutDownTransition16 :
    (AnimatedContentScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentScope<NavBackStackEntry>): ExitTransition {
        val duration = 200

        return scope.slideOutOfContainer(
            AnimatedContentScope.SlideDirection.Down,
            animationSpec = tween(durationMillis = duration, delayMillis = 0)
        )
    }
}
