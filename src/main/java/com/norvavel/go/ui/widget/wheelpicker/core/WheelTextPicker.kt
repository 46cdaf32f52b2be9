/*
 * Renders a scrollable wheel of text labels. It passes the item count, height, start index and
 * selector settings to WheelPicker, and supplies a Text composable for each row. The row lambda
 * gets each index and whether that row is selected: the selected row uses the caller's color and
 * the others use textBlackLight. The onScrollFinished callback goes through unchanged.
 */
package com.norvavel.go.ui.widget.wheelpicker.core

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norvavel.go.ui.theme.textBlackLight

@Composable
fun WheelTextPicker(
    modifier: Modifier = Modifier,
    startIndex: Int = 0,
    height: Dp = 40.dp,
    texts: List<String>,
    style: TextStyle = MaterialTheme.typography.titleMedium,
    color: Color = LocalContentColor.current,
    selectorProperties: SelectorProperties = WheelPickerDefaults.selectorProperties(),
    onScrollFinished: (snappedIndex: Int) -> Int? = { null },
) {
    // The wheel's row count comes from texts.size, so an empty list yields no rows. The explicit
    // fontSize of 16.32.sp overrides whatever size the passed style carries.
    WheelPicker(
        modifier = modifier,
        startIndex = startIndex,
        size = texts.size,
        height = height,
        selectorProperties = selectorProperties,
        onScrollFinished = onScrollFinished
    ) { index, selected ->
        Text(
            text = texts[index],
            modifier = Modifier.fillMaxWidth(),
            color = if (selected) color else textBlackLight,
            fontSize = 16.32.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = style,
        )
    }
}
