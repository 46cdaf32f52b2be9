package com.norvavel.go.ui.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

/**
 * Enter transition for navigation: the incoming screen slides in from the right edge, moving left,
 * over 200 ms.
 */
internal object MainScreenSlideInLeft : (@JvmSuppressWildcards AnimatedContentScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentScope<NavBackStackEntry>): EnterTransition {
        return scope.slideIntoContainer(
            AnimatedContentScope.SlideDirection.Left, animationSpec = tween(200)
        )
    }
}
