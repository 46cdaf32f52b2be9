/*
 * Supplies the navigation host's exit transition, a scale-out that ends at full size, so outgoing
 * screens leave with no visible shrinking.
 */
package com.norvavel.go.ui.main

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.scaleOut
import androidx.navigation.NavBackStackEntry

object MainScreenExitTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(navHostScope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        return scaleOut(targetScale = 1f)
    }
}
