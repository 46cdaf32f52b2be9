/*
 * Builds a remembered click action that steps force down one 50-unit stage below the stage
 * calcStep reports. It does nothing during an emergency stop.
 */
package com.norvavel.go.ui.control

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@SuppressLint("CheckResult", "UnnecessaryVariable", "RedundantSuppression")
@Composable
internal fun ForceDecreaseAction(emergencyStop: Boolean, force: Float, onForceSet: (Float) -> Unit): () -> Unit =
    remember(emergencyStop, force, onForceSet) { {
        if (!emergencyStop) {
            val stage = calcStep(force)
            // For example, stage 3 sets 100; stage 0 or below sets 0, so the result is never
            // negative.
            if (stage > 0) {
                onForceSet((stage - 1) * 50F)
            } else {
                onForceSet(0F)
            }
        }
    } }
