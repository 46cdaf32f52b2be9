/*
 * Supplies the enter transition for main-screen navigation destinations as a function object that
 * the navigation host can call.
 */
package com.norvavel.go.ui.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.scaleIn
import androidx.navigation.NavBackStackEntry

object MainScreenEnterTransition : (AnimatedContentScope<NavBackStackEntry>) -> EnterTransition {

    override fun invoke(scope: AnimatedContentScope<NavBackStackEntry>): EnterTransition {
        // An initial scale of 1 makes scaleIn go from full size to full size, so the entering
        // screen shows no visible scaling.
        return scaleIn(
            initialScale = 1f
        )
    }
}
