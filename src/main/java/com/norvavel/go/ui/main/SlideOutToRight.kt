/*
 * Exit transition that slides the outgoing destination out, moving rightward, over a 200 ms tween.
 * It is the mirror of SlideOutToLeft and is typed for a route's exitTransition.
 */
package com.norvavel.go.ui.main

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

internal val SlideOutToRight: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition? =
    {
        slideOutOfContainer(
            AnimatedContentTransitionScope.SlideDirection.Right,
            animationSpec = tween(200)
        )
    }
