/*
 * Supplies a shared composable lambda that emits no UI at all.
 */
package com.norvavel.go.ui.compose

import androidx.compose.runtime.Composable

internal val yrComposeLambda1: @Composable () -> Unit = {}
