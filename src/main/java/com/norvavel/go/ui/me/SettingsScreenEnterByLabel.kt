/*
 * Picks the settings screen's enter animation, a 200 ms slide, by comparing the label of the entry
 * being left with "account_cancel".
 */
package com.norvavel.go.ui.me

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry
import com.norvavel.go.ui.compose.getDebugLabel

internal object SettingsScreenEnterByLabel : (@JvmSuppressWildcards AnimatedContentTransitionScope<NavBackStackEntry>) -> @JvmSuppressWildcards EnterTransition {
    override operator fun invoke(p1: @JvmSuppressWildcards AnimatedContentTransitionScope<NavBackStackEntry>): @JvmSuppressWildcards EnterTransition {
        return p1.slideIntoContainer(
            when (p1.initialState.getDebugLabel()) {
                "account_cancel" -> {
                    // Returning from the cancel screen, content slides in moving right, like a
                    // back navigation.
                    AnimatedContentTransitionScope.SlideDirection.Right
                }

                else -> {
                    // Any other origin, including an unmatched label, slides in moving left.
                    AnimatedContentTransitionScope.SlideDirection.Left
                }
            }, animationSpec = tween(200)
        )
    }
}
