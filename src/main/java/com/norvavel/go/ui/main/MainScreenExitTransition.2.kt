/*
 * Supplies the exit transition for main-screen navigation destinations as a function object that
 * the navigation host can call.
 */
package com.norvavel.go.ui.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.scaleOut
import androidx.navigation.NavBackStackEntry

object MainScreenExitTransition : (AnimatedContentScope<NavBackStackEntry>) -> ExitTransition {

    override fun invoke(scope: AnimatedContentScope<NavBackStackEntry>): ExitTransition {
        // A target scale of 1 makes scaleOut go from full size to full size, so the leaving screen
        // shows no visible shrinking.
        return scaleOut(
            targetScale = 1f
        )
    }
}
