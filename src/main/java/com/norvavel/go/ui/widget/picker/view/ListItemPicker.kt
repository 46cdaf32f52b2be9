/*
 * Provides a generic wheel picker over a list and a full-width button styled for pickers.
 * ListItemPicker turns value into a start index and draws each row's label in the selected or
 * unselected style. When scrolling stops, it turns the reported index back into an item for
 * onValueChange.
 */
package com.norvavel.go.ui.widget.picker.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.norvavel.go.ui.theme.YrUiTokens
import com.norvavel.go.ui.widget.wheelpicker.core.WheelPicker
import com.norvavel.go.ui.widget.wheelpicker.core.WheelPickerDefaults

/**
 * A wheel over list showing label(item), with 48dp rows and no band of its own (callers draw it);
 * the row left in the middle after a scroll is sent to onValueChange.
 */
@Composable
fun <T> ListItemPicker(
    label: (T) -> String = { it.toString() },
    value: T,
    onValueChange: (T) -> Unit,
    list: List<T>,
    modifier: Modifier = Modifier,
    selectedTextStyle: TextStyle,
    unSelectedTextStyle: TextStyle,
) {
    // A value not in the list makes indexOf return -1, which is clamped to 0, so the wheel starts
    // on the first item.
    WheelPicker(
        modifier = modifier,
        startIndex = list.indexOf(value).coerceAtLeast(0),
        size = list.size,
        height = 48.dp,
        selectorProperties = WheelPickerDefaults.selectorProperties(enabled = false),
        onScrollFinished = { onValueChange(list[it]); null },
    ) { index, selected ->
        Text(
            label(list[index]),
            Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = if (selected) selectedTextStyle else unSelectedTextStyle,
        )
    }
}

/**
 * The button is full width, 48dp tall like the wheel rows, with 12dp corners and the app's button
 * colours. onClick is passed through unchanged.
 */
@Composable
fun CustomButton(text: String, textStyle: TextStyle, onClick: () -> Unit, modifier: Modifier = Modifier) {
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().height(48.dp),
        shape = RoundedCornerShape(12.dp),
        colors = YrUiTokens.buttonColor(),
    ) {
        // textStyle sets the label's style in place of the button's default text style.
        Text(text, style = textStyle)
    }
}
