/*
 * Holds a stored composable lambda that draws nothing when invoked.
 */
package com.norvavel.go.ui.widget

import androidx.compose.runtime.Composable

private val emptyContent: @Composable () -> Unit = {}
