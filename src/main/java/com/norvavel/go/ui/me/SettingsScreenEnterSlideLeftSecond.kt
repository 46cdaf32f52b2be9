package com.norvavel.go.ui.me

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

/**
 * Same left-moving 200 ms enter as SettingsScreenEnterSlideLeft, held as its own object.
 */
internal object SettingsScreenEnterSlideLeftSecond : (@JvmSuppressWildcards AnimatedContentScope<NavBackStackEntry>) -> @JvmSuppressWildcards EnterTransition {
    override operator fun invoke(p1: @JvmSuppressWildcards AnimatedContentScope<NavBackStackEntry>): @JvmSuppressWildcards EnterTransition {
        return p1.slideIntoContainer(AnimatedContentScope.SlideDirection.Left,
            animationSpec = tween(200))
    }

}
