/*
 * Exit transition for the switch screen that picks its slide direction from the destination, with
 * the same 200 millisecond tween as the enter side.
 */
package com.norvavel.go.ui.me

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry
import com.norvavel.go.ui.compose.getDebugLabel

object SettingsSwitchViewExit :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        return scope.slideOutOfContainer(
            when (scope.targetState.getDebugLabel()) {
                "switch_view" ->
                    AnimatedContentTransitionScope.SlideDirection.Left
                else ->
                    AnimatedContentTransitionScope.SlideDirection.Right
            },
            animationSpec = tween(200)
        )
    }
}
