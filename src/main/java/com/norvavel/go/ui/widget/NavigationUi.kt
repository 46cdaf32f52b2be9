/*
 * Draws a flat white bottom navigation bar with one item per label, highlighting the item whose
 * label equals selectItem. Clicking an item only reports its label through onTabSelected, so the
 * caller must pass the new selectItem back for the highlight to move.
 */
package com.norvavel.go.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvavel.go.ui.theme.colorBlueThin

/**
 * The icon for each label is taken from icons at the same position, so icons needs at least as
 * many entries as labels or indexing throws; extra icons are ignored. Duplicate labels would all
 * show as selected together.
 */
@Composable
fun BottomNavigationBar(
    modifier: Modifier,
    labels: List<String>,
    icons: List<Int>,
    selectItem: String,
    onTabSelected: (label: String) -> Unit,
) {
    val selectColor = colorBlueThin
    val unselectColor = Color.Black

    BottomNavigation(
        modifier = modifier,
        backgroundColor = Color.White,
        contentColor = Color.Black,
        elevation = 0.dp
    ) {
        // Remembering the click lambda, keyed on the callback and label, keeps the same instance
        // across recompositions unless either changes.
        labels.forEachIndexed { index, label ->
            val onClick = remember(onTabSelected, label) {
                { onTabSelected(label) }
            }
            // The icon tint and the label color are set explicitly from the selection test,
            // because the image's color filter and the text's own color take precedence over the
            // item's content colors.
            BottomNavigationItem(
                selected = selectItem == label,
                onClick = onClick,
                icon = {
                    Image(
                        painter = painterResource(id = icons[index]),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        contentScale = ContentScale.FillWidth,
                        colorFilter = ColorFilter.tint(if (selectItem == label) selectColor else unselectColor)
                    )
                },
                label = {
                    Text(
                        text = label,
                        color = if (selectItem == label) selectColor else unselectColor,
                        fontSize = 10.sp
                    )
                },
                selectedContentColor = selectColor,
                unselectedContentColor = unselectColor
            )
        }
    }
}
