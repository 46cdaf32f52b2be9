package com.norvavel.go.ui.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

/**
 * Enter transition: the incoming screen slides leftward into its container over 200 ms.
 */
internal val SlideInFromLeft: AnimatedContentScope<NavBackStackEntry>.() -> EnterTransition? =
    {
        slideIntoContainer(
            AnimatedContentScope.SlideDirection.Left,
            animationSpec = tween(200)
        )
    }
