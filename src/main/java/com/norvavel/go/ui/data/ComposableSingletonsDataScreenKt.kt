/*
 * Keeps composable lambdas as fields of one object, so callers share a single instance of each
 * instead of building a new lambda on every call. One lambda draws an export chevron, and the
 * others emit nothing.
 */
package com.norvavel.go.ui.data

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norvavel.go.R
import com.norvavel.go.ui.compose.ChevronRight
import com.norvavel.go.ui.theme.colorBlueMedium

object `ComposableSingletons$DataScreenKt` {
  /**
   * Draws ChevronRight at 22 dp using the export drawable, tinted colorBlueMedium.
   */
  internal val lambda_1: @Composable () -> Unit = { 
    ChevronRight(Modifier.size(22.dp), R.drawable.ic_export, colorBlueMedium)
  }

  internal val lambda_2: @Composable () -> Unit = { }

  internal val lambda_3: @Composable () -> Unit = { }

  internal val lambda_4: @Composable () -> Unit = { }

  internal val lambda_5: @Composable () -> Unit = { }

  internal val lambda_6: @Composable () -> Unit = { }

  internal val lambda_7: @Composable () -> Unit = { }

  internal val lambda_8: @Composable () -> Unit = { }
}
