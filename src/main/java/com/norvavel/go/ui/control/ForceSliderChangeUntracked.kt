/*
 * Wraps a slider change callback. Each move clears the pressed flag and forwards the value to
 * onForceSet without storing it. The wrapper is remembered until isPressed or onForceSet changes.
 */
package com.norvavel.go.ui.control

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@SuppressLint("CheckResult", "UnnecessaryVariable", "RedundantSuppression")
@Composable
internal fun ForceSliderChangeUntracked(isPressed: MutableState<Boolean>, onForceSet: (Float) -> Unit): (Float) -> Unit =
    remember(isPressed, onForceSet) { { f: Float ->
        if (isPressed.value) {
            isPressed.value = false
        }
        onForceSet(f)
    } }
