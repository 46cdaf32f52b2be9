/*
 * Enter transition for navigation destinations that slides incoming content upward over 200 ms. It
 * is a singleton function object shared by all routes using it.
 */
package com.norvavel.go.ui.main

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

internal object MainScreenSlideInUp : (@JvmSuppressWildcards AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        // tween(200) is a 200 ms animation with default easing.
        return scope.slideIntoContainer(
            AnimatedContentTransitionScope.SlideDirection.Up, animationSpec = tween(200)
        )
    }
}
