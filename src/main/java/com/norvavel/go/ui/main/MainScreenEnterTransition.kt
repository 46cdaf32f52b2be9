/*
 * Supplies the navigation host's enter transition, a scale-in that starts at full size, so
 * incoming screens appear with no visible scaling.
 */
package com.norvavel.go.ui.main

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.scaleIn
import androidx.navigation.NavBackStackEntry

object MainScreenEnterTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(navHostScope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        return scaleIn(initialScale = 1f)
    }
}
