/*
 * Stacks a lazy list under a toolbar that collapses as the list scrolls, with both sharing one
 * LazyListState. The list is padded at the top by the expanded toolbar height, so its first item
 * starts below the toolbar. The toolbar is drawn after the list, so it sits on top of it. On each
 * recomposition the toolbar lambda gets the current scroll offset capped to the collapse range,
 * plus that range in pixels.
 */
package com.norvavel.go.ui.widget.collapsetoolbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.accompanist.insets.LocalWindowInsets
import com.norvavel.go.ui.theme.colorDivision
import kotlin.math.min

@Composable
fun CollapseToolLayout(
    appBarExpendedHeight: Dp = 80.dp,
    appBarCollapsedHeight: Dp = 44.dp,
    backgroundColor: Color = colorDivision,
    toolbar: @Composable (Int, Int) -> Unit = { _, _ -> },
    content: LazyListScope.() -> Unit = {},
    scrollState: LazyListState = rememberLazyListState()
) {

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor)
    ) {
        Content(scrollState, appBarExpendedHeight, content)
        // Placed after Content so it draws over the list within the Box.
        ProfileToolBar(scrollState, appBarExpendedHeight, appBarCollapsedHeight, toolbar)
    }
}

@Composable
fun ProfileToolBar(
    scrollState: LazyListState,
    appBarExpendedHeight: Dp,
    appBarCollapsedHeight: Dp,
    toolbar: @Composable (Int, Int) -> Unit
) {
    // Height difference in pixels, for example 80dp minus 44dp gives 36dp, which is 108px at
    // density 3.
    val expendedHeight = with(LocalDensity.current) {
        (appBarExpendedHeight - appBarCollapsedHeight).roundToPx()
    }
    // Scroll distance over which the toolbar collapses, excluding the status bar inset
    val tabContainerHeight = expendedHeight - LocalWindowInsets.current.systemBars.layoutInsets.top
    // The offset is measured within the first visible item only, so this value falls back when the
    // next item becomes first.
    toolbar.invoke(min(scrollState.firstVisibleItemScrollOffset, tabContainerHeight), tabContainerHeight)
}


@Composable
fun Content(
    scrollState: LazyListState,
    appBarExpendedHeight: Dp,
    content: LazyListScope.() -> Unit
) {
    LazyColumn(
        state = scrollState,
        contentPadding = PaddingValues(top = appBarExpendedHeight),
        content = content
    )
}
