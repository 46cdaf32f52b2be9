/*
 * Provides a lazy-list item lambda that shows the checklist explanation text with 16dp padding on
 * every side.
 */
package com.norvavel.go.ui.me

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvavel.go.R
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.yrStyleBody

internal object PersonalInformationListLambda2 {
  /**
   * Only fontSize is passed, so yrStyleBody's other parameters take their default values.
   */
  val invoke: @Composable LazyItemScope.() -> Unit = {
    YrText(
      modifier = Modifier.padding(16.dp),
      style = yrStyleBody(
        fontSize = 13.4.sp,
      ),
      id = R.string.checklist_explain,
    )
  }
}
