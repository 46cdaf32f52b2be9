package com.norvavel.go.ui.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

/**
 * Enter transition where the new content rises from the bottom edge into place over 200 ms.
 */
internal object MainScreenSlideInUp : (@JvmSuppressWildcards AnimatedContentScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentScope<NavBackStackEntry>): EnterTransition {
        return scope.slideIntoContainer(
            AnimatedContentScope.SlideDirection.Up, animationSpec = tween(200)
        )
    }
}
