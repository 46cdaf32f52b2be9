package com.norvavel.go.ui.compose

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerScope
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/*
example:
    private val _pagerState = rememberInfiniteAutoScrollPagerState(
        bannerDatas.size, 0, 3000
    ) {
        // OnChangedPage
    }

    HorizontalInfiniteAutoScrollPager(
        state = _pagerState,
        contentWidth = width.dp,
    ) {
        Image(data = bannerDatas[it]
        )
    }
 */

@OptIn(ExperimentalPagerApi::class)
@Composable
fun HorizontalInfiniteAutoScrollPager(
    state: InfiniteAutoScrollPagerState,
    contentWidth: Dp? = null,
    itemSpacing: Dp = 0.dp, // You can override ItemSpacing
    content: @Composable PagerScope.(page: Int) -> Unit
) {
    BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
        val padding =
            if (contentWidth != null) {
                // Centers one item with neighbours peeking in. For example, a 360dp box with 300dp
                // content gives 30dp on each side.
                val halfWidth = (maxWidth - contentWidth) / 2
                PaddingValues(horizontal = halfWidth)
            } else {
                PaddingValues(0.dp)
            }
        HorizontalPager(
            count = Int.MAX_VALUE, // Set count to Max to simulate endless scrolling
            modifier = Modifier.fillMaxWidth(),
            state = state.pagerState,
            itemSpacing = itemSpacing,
            contentPadding = padding
        ) { page ->
            // Shift back by the middle offset and wrap into 0 until pageCount to get the real position
            content((page - Int.MAX_VALUE / 2).mod(state.pageCount))
        }
    }
}


@OptIn(ExperimentalPagerApi::class)
@Composable
fun rememberInfiniteAutoScrollPagerState(
    pageCount: Int,
    initialPage: Int,
    durationMillis: Int,
    onChangedPage: ((Int) -> Unit)? = null
): InfiniteAutoScrollPagerState {
    // Start in the middle of the virtual range so scrolling works in both directions
    val pagerState = rememberPagerState(initialPage = initialPage + Int.MAX_VALUE / 2)
    // Real index from the virtual page; pageCount must be above zero, or mod throws. For example,
    // with pageCount 3, page 1073741825 gives (1073741825 - 1073741823).mod(3) = 2.
    val currentPage = (pagerState.currentPage - Int.MAX_VALUE / 2).mod(pageCount)

    val scope = rememberCoroutineScope()

    val scrollTo = { currentState: PagerState, page: Int ->
        scope.launch {
            // Skip the automatic step while the user is dragging, so it does not fight the
            // gesture.
            if (!currentState.isScrollInProgress) {
                pagerState.animateScrollToPage(page)
            }
        }
    }

    // Keyed on the page, so any page change, including a manual swipe, cancels the pending delay
    // and restarts the timer. onChangedPage also fires once on first composition.
    LaunchedEffect(pagerState.currentPage) {
        onChangedPage?.invoke(currentPage)
        delay(durationMillis.toLong())
        // Wait for any drag or settle to finish before stepping to the next page
        snapshotFlow { pagerState.isScrollInProgress }.first { !it }
        scrollTo(pagerState, pagerState.currentPage + 1)
    }

    return InfiniteAutoScrollPagerState(
        pageCount,
        initialPage,
        currentPage,
        durationMillis,
        pagerState
    )
}
