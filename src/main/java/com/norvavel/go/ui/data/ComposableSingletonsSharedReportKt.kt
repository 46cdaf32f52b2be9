/*
 * Holds three shared composable lambdas, each empty, so they draw nothing.
 */
package com.norvavel.go.ui.data

import androidx.compose.runtime.Composable

object `ComposableSingletons$SharedReportKt` {
  internal val lambda_1: @Composable () -> Unit = { }

  internal val lambda_2: @Composable () -> Unit = { }

  internal val lambda_3: @Composable () -> Unit = { }
}
