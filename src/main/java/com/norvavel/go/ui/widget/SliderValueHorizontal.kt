/*
 * Stores two composable lambdas that pass their arguments unchanged, in the same order, to
 * DefaultTrack and DefaultThumb.
 */
package com.norvavel.go.ui.widget

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize

/**
 * Its five parameters (modifier, Float value, interaction source, step list and enabled flag) go
 * straight to DefaultTrack.
 */
private val trackLambda: @Composable (Modifier, Float, MutableInteractionSource, List<Float>, Boolean) -> Unit =
    { modifier: Modifier,
      value: Float,
      interactionSource: MutableInteractionSource,
      steps: List<Float>,
      enabled: Boolean ->
        DefaultTrack(modifier, value, interactionSource, steps, enabled)
    }

/**
 * Unlike the track, the thumb takes a Dp value and a DpSize, and it has no step list.
 */
private val thumbLambda: @Composable (Modifier, Dp, MutableInteractionSource, Boolean, DpSize) -> Unit =
    { modifier: Modifier,
      value: Dp,
      interactionSource: MutableInteractionSource,
      enabled: Boolean,
      size: DpSize ->
        DefaultThumb(modifier, value, interactionSource, enabled, size)
    }
