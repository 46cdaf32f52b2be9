/*
 * Composable lazy-list item that shows the summary's about description through ItemExplain, or an
 * empty string when any part is null.
 */
package com.norvavel.go.ui.data

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.norvavel.go.repo.remote.entities.rsp.AnalysisSummary

internal class AboutDescItem(private val summary: State<AnalysisSummary?>) {
  @Composable
  fun LazyItemScope.Content() {
    val desc = summary.value?.about?.desc ?: ""
    ItemExplain(desc)
  }
}
