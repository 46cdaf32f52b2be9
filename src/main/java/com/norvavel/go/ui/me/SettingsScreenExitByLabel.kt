/*
 * Picks the settings screen's exit animation, a 200 ms slide, by comparing the label of the
 * destination entry with "account_cancel", mirroring SettingsScreenEnterByLabel.
 */
package com.norvavel.go.ui.me

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry
import com.norvavel.go.ui.compose.getDebugLabel

internal object SettingsScreenExitByLabel : (@JvmSuppressWildcards AnimatedContentTransitionScope<NavBackStackEntry>) -> @JvmSuppressWildcards ExitTransition {
    override operator fun invoke(p1: @JvmSuppressWildcards AnimatedContentTransitionScope<NavBackStackEntry>): @JvmSuppressWildcards ExitTransition {
        return p1.slideOutOfContainer(
            when (p1.targetState.getDebugLabel()) {
                "account_cancel" -> {
                    // Going to the cancel screen, content leaves moving left, as a forward push.
                    AnimatedContentTransitionScope.SlideDirection.Left
                }

                else -> {
                    // Every other target slides out moving right.
                    AnimatedContentTransitionScope.SlideDirection.Right
                }
            }, animationSpec = tween(200)
        )
    }
}
