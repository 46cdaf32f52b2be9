package com.norvavel.go.ui.me

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry
import com.norvavel.go.ui.compose.getDebugLabel

object SettingsSwitchViewExit :
    (AnimatedContentScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentScope<NavBackStackEntry>): ExitTransition {
        return scope.slideOutOfContainer(
            when (scope.targetState.getDebugLabel()) {
                "switch_view" ->
                    AnimatedContentScope.SlideDirection.Left
                else ->
                    AnimatedContentScope.SlideDirection.Right
            },
            animationSpec = tween(200)
        )
    }
}
