package com.norvavel.go.ui.me

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry
import com.norvavel.go.ui.compose.getDebugLabel

object SettingsSwitchViewEnter :
    (AnimatedContentScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentScope<NavBackStackEntry>): EnterTransition {
        return scope.slideIntoContainer(
            when (scope.initialState.getDebugLabel()) {
                "switch_view" ->
                    AnimatedContentScope.SlideDirection.Right
                else ->
                    AnimatedContentScope.SlideDirection.Left
            },
            animationSpec = tween(200)
        )
    }
}
