package com.norvavel.go.ui.widget.wheelpicker.core

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.norvavel.go.ui.theme.colorThin2
import kotlin.math.abs
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter

/**
 * The band behind a wheel's middle row: drawn with modifier (its background, clip...) when enabled.
 */
class SelectorProperties(val modifier: Modifier, val enabled: Boolean)

object WheelPickerDefaults {
    fun selectorProperties(
        modifier: Modifier = Modifier.background(colorThin2, RoundedCornerShape(8.dp)),
        enabled: Boolean = true,
    ) = SelectorProperties(modifier, enabled)
}

/**
 * A vertical wheel of size rows, each height tall, rowCount of them visible; a fling snaps a row
 * to the middle, and that row is the selected one. When a scroll ends, onScrollFinished gets the
 * selected index and may answer an index to move to instead (null keeps it).
 */
@Composable
fun WheelPicker(
    modifier: Modifier = Modifier,
    startIndex: Int = 0,
    size: Int,
    height: Dp = 40.dp,
    rowCount: Int = 3,
    selectorProperties: SelectorProperties = WheelPickerDefaults.selectorProperties(),
    onScrollFinished: (snappedIndex: Int) -> Int? = { null },
    content: @Composable (index: Int, selected: Boolean) -> Unit,
) {
    val state = rememberLazyListState(startIndex.coerceIn(0, (size - 1).coerceAtLeast(0)))
    // The row whose centre is nearest the middle of the viewport.
    val selected by remember {
        derivedStateOf {
            val info = state.layoutInfo
            val middle = (info.viewportStartOffset + info.viewportEndOffset) / 2
            info.visibleItemsInfo.minByOrNull { abs(it.offset + it.size / 2 - middle) }?.index ?: state.firstVisibleItemIndex
        }
    }
    val onFinished by rememberUpdatedState(onScrollFinished)
    LaunchedEffect(state) {
        // drop(1): the idle state at start is not the end of a scroll.
        snapshotFlow { state.isScrollInProgress }.drop(1).filter { !it }.collect {
            onFinished(selected)?.let { index -> state.animateScrollToItem(index) }
        }
    }
    Box(modifier.height(height * rowCount), contentAlignment = Alignment.Center) {
        if (selectorProperties.enabled) {
            Box(selectorProperties.modifier.fillMaxWidth().height(height))
        }
        LazyColumn(
            modifier = Modifier.fillMaxWidth().height(height * rowCount),
            state = state,
            contentPadding = PaddingValues(vertical = height * (rowCount / 2)),
            flingBehavior = rememberSnapFlingBehavior(state),
        ) {
            items(size) { index ->
                Box(Modifier.fillMaxWidth().height(height), contentAlignment = Alignment.Center) {
                    content(index, index == selected)
                }
            }
        }
    }
}
