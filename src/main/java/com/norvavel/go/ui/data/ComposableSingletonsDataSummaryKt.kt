/*
 * Keeps shared composable lambdas as object fields. One is a lazy-list item that draws a fixed
 * title, and the others do nothing when invoked.
 */
package com.norvavel.go.ui.data

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.TabPosition
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvavel.go.ui.theme.YrTitle
import com.norvavel.go.ui.theme.textBlackDark
import com.norvavel.go.ui.theme.yrStyleTitle

object `ComposableSingletons$DataSummaryKt` {
  /**
   * The title is inset 14 dp from the top and start edges, in textBlackDark at 19.2 sp.
   */
  internal val lambda_1: @Composable LazyItemScope.() -> Unit = { 
    YrTitle("数据提要", Modifier.padding(top = 14.dp, start = 14.dp), yrStyleTitle(textBlackDark,
        19.2.sp))
  }

  /**
   * Takes the tab positions but ignores them, so it draws no indicator.
   */
  internal val lambda_2: @Composable (List<TabPosition>) -> Unit = { }

  internal val lambda_3: @Composable () -> Unit = { }
}
