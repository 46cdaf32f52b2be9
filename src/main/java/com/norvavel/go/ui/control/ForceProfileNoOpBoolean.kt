/*
 * Supplies a Boolean callback that ignores its argument, remembered so the same instance survives
 * recomposition.
 */
package com.norvavel.go.ui.control

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@SuppressLint("CheckResult", "UnnecessaryVariable", "RedundantSuppression")
@Composable
internal fun ForceProfileNoOpBoolean(): (Boolean) -> Unit =
    remember { { _: Boolean -> } }
