/*
 * Composable lazy-list item that renders the summary's about label as a medium black title, padded
 * from the start and top.
 */
package com.norvavel.go.ui.data

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvavel.go.repo.remote.entities.rsp.AnalysisSummary
import com.norvavel.go.ui.theme.YrTitle
import com.norvavel.go.ui.theme.textBlack
import com.norvavel.go.ui.theme.yrStyleMedium

/**
 * Holds the State rather than its value, so reading summary.value inside Content makes the item
 * recompose when the summary changes.
 */
internal class AboutTitleItem(private val summary: State<AnalysisSummary?>) {

  @Composable
  fun LazyItemScope.Content() {
    // A null summary, about or label gives an empty title.
    YrTitle(summary.value?.about?.label ?: "",
      Modifier.padding(start = 14.dp, top = 16.dp),
      style = yrStyleMedium(textBlack, 19.2.sp))
  }
}
