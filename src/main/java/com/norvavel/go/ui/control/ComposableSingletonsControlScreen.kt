package com.norvavel.go.ui.control

import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Shared composable lambdas used by the control screen. */
internal object `ComposableSingletons$ControlScreenKt` {
    /** Emits an empty spacer with the default modifier. */
    internal var `lambda-1`: @Composable () -> Unit = {
        Spacer(Modifier)
    }
}
