package com.norvavel.go.ui.me

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

/**
 * Same right-moving 200 ms exit as SettingsScreenExitSlideRight, held as its own object.
 */
internal object SettingsScreenExitSlideRightSecond : (@JvmSuppressWildcards AnimatedContentScope<NavBackStackEntry>) -> @JvmSuppressWildcards ExitTransition {
    override operator fun invoke(p1: @JvmSuppressWildcards AnimatedContentScope<NavBackStackEntry>): @JvmSuppressWildcards ExitTransition {
        return p1.slideOutOfContainer(AnimatedContentScope.SlideDirection.Right,
            animationSpec = tween(200))
    }

}
