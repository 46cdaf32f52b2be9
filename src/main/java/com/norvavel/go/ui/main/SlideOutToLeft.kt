package com.norvavel.go.ui.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

/**
 * Exit transition: the outgoing screen slides leftward out of its container over 200 ms.
 */
internal val SlideOutToLeft: AnimatedContentScope<NavBackStackEntry>.() -> ExitTransition? =
    {
        slideOutOfContainer(
            AnimatedContentScope.SlideDirection.Left,
            animationSpec = tween(200)
        )
    }
