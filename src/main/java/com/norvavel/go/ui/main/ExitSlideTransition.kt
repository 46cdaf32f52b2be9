package com.norvavel.go.ui.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

/**
 * Old content slides out to the right over 200 ms, matching the enter duration.
 */
@OptIn(ExperimentalAnimationApi::class)
internal object ExitSlideTransition :
    (AnimatedContentScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentScope<NavBackStackEntry>) =
        scope.slideOutOfContainer(AnimatedContentScope.SlideDirection.Right, tween(200))
}
