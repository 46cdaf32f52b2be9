/*
 * Enter transition for the switch screen that picks its slide direction from the screen being
 * left, using a 200 millisecond tween in every case.
 */
package com.norvavel.go.ui.me

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry
import com.norvavel.go.ui.compose.getDebugLabel

object SettingsSwitchViewEnter :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        return scope.slideIntoContainer(
            when (scope.initialState.getDebugLabel()) {
                "switch_view" ->
                    AnimatedContentTransitionScope.SlideDirection.Right
                else ->
                    AnimatedContentTransitionScope.SlideDirection.Left
            },
            animationSpec = tween(200)
        )
    }
}
