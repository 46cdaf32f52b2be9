/*
 * Enter transition for navigation destinations that slides incoming content toward the left over
 * 200 ms. It is a singleton function object, so one instance serves every route.
 */
package com.norvavel.go.ui.main

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

internal object MainScreenSlideInLeft : (@JvmSuppressWildcards AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        // tween(200) is a 200 ms animation with default easing.
        return scope.slideIntoContainer(
            AnimatedContentTransitionScope.SlideDirection.Left, animationSpec = tween(200)
        )
    }
}
