/*
 * Exit transition that slides the outgoing destination out, moving leftward, over 200 ms.
 * MainNavGraph pairs it with SlideInFromLeft on the about route, so both screens move the same
 * way.
 */
package com.norvavel.go.ui.main

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

internal val SlideOutToLeft: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition? =
    {
        slideOutOfContainer(
            AnimatedContentTransitionScope.SlideDirection.Left,
            animationSpec = tween(200)
        )
    }
