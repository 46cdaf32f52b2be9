/*
 * Exit transition for navigation entries: the outgoing content slides downward out of its
 * container. The animation is a 200 ms tween that starts at once, with default easing.
 */
package com.norvavel.go.ui.main

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

@OptIn(ExperimentalAnimationApi::class)
object SlideOutDownTransition17 :
  (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
  override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
    // Tween length in milliseconds.
    val duration = 200

    return scope.slideOutOfContainer(
      AnimatedContentTransitionScope.SlideDirection.Down,
      animationSpec = tween(durationMillis = duration, delayMillis = 0)
    )
  }
}
