/*
 * Bundles the page count, positions and animation duration with an accompanist PagerState.
 */
package com.norvavel.go.ui.compose

import com.google.accompanist.pager.PagerState

data class InfiniteAutoScrollPagerState(
      val pageCount: Int,
      val initialPage: Int,
      val currentPage: Int,
      val durationMillis: Int,
      val pagerState: PagerState
)
