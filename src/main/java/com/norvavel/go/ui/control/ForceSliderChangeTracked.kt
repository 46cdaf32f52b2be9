/*
 * Wraps a slider change callback. Each new value clears the pressed flag, stores the value in
 * pressedForce and then forwards it to onForceSet. The wrapper is remembered until any input
 * changes.
 */
package com.norvavel.go.ui.control

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@SuppressLint("CheckResult", "UnnecessaryVariable", "RedundantSuppression")
@Composable
internal fun ForceSliderChangeTracked(isPressed: MutableState<Boolean>, pressedForce: MutableState<Float>, onForceSet: (Float) -> Unit): (Float) -> Unit =
    remember(isPressed, pressedForce, onForceSet) { { f: Float ->
        if (isPressed.value) {
            isPressed.value = false
        }
        pressedForce.value = f
        onForceSet(f)
    } }
