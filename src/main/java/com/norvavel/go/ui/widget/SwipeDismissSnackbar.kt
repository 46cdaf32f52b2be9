/*
 * Defines stored composables for a snackbar slot and an empty row slot.
 */
package com.norvavel.go.ui.widget

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composable

private val snackbar: @Composable (SnackbarData) -> Unit = {
    Snackbar(it)
}

/**
 * Invoked in a RowScope, it adds no children.
 */
private val swipeDismissContent: @Composable RowScope.() -> Unit = {}
