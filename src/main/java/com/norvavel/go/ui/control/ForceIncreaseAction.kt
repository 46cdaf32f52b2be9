/*
 * Builds a remembered click action that raises force by one 50-unit stage, capped at 250. It does
 * nothing during an emergency stop.
 */
package com.norvavel.go.ui.control

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import kotlin.math.roundToInt

@SuppressLint("CheckResult", "UnnecessaryVariable", "RedundantSuppression")
@Composable
internal fun ForceIncreaseAction(emergencyStop: Boolean, force: Float, onForceSet: (Float) -> Unit): () -> Unit =
    remember(emergencyStop, force, onForceSet) { {
        if (!emergencyStop) {
            val stage = calcStep(force)
            if (stage < 5) {
                // A force that rounds to an exact multiple of 50 moves up a full stage. An
                // in-between value, such as 120, snaps to stage * 50 instead.
                when (force.roundToInt() % 50) {
                    0 -> onForceSet((stage + 1) * 50F)
                    else -> onForceSet(stage * 50F)
                }
            } else {
                // Stage 5 or above always sets the 250 ceiling.
                onForceSet(250F)
            }
        }
    } }
