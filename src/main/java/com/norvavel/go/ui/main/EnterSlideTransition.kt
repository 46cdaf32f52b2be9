package com.norvavel.go.ui.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

/**
 * New content slides in, moving left, over 200 ms. The stateless object can be shared by every
 * route.
 */
@OptIn(ExperimentalAnimationApi::class)
internal object EnterSlideTransition :
    (AnimatedContentScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentScope<NavBackStackEntry>) =
        scope.slideIntoContainer(
            AnimatedContentScope.SlideDirection.Left,
            animationSpec = tween(200)
        )
}
