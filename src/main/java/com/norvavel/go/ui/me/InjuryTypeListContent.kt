/*
 * Fills a lazy list with one tappable row per entry of values, labelled through
 * EnumAttr.injuryType, and each tap writes that entry into the shared selected state. The check
 * icon and its tint are read from selected, so every row updates when the choice changes. One
 * trailing item shows the other text, or a fixed prompt when that text is null or blank, only
 * while selected holds 8. Tapping that item sets otherDialog to true. All three MutableState
 * fields come from the caller and are both read and written here.
 */
package com.norvavel.go.ui.me

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.norvavel.go.R
import com.norvavel.go.base.EnumAttr
import com.norvavel.go.ui.compose.YrDivider
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.colorBlueMedium
import com.norvavel.go.ui.theme.colorLight
import com.norvavel.go.ui.theme.colorThin2
import com.norvavel.go.ui.theme.textThin
import com.norvavel.go.ui.theme.yrStyleBody

class InjuryTypeListContent(
    private val values: List<Int>,
    private val selected: MutableState<Int?>,
    private val otherDialog: MutableState<Boolean>,
    private val other: MutableState<String?>
) : (LazyListScope) -> Unit {
    /**
     * run makes lazyScope the receiver, so itemsIndexed and item are called on it.
     */
    override fun invoke(lazyScope: LazyListScope) = lazyScope.run {
        itemsIndexed(values) { i, value ->
            Column(modifier = Modifier.fillMaxWidth()) {
                Row(
                    modifier = Modifier
                        .height(53.76.dp)
                        .clickable(onClick = remember(selected, value) { { selected.value = value } })
                        .padding(horizontal = 15.36.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    YrText(
                        EnumAttr.injuryType[value],
                        modifier = Modifier
                            .weight(1F)
                            .align(Alignment.CenterVertically)
                    )
                    // With selected = 3, only row 3 gets the filled, blue icon. Every other row
                    // gets the outline icon in the light colour.
                    Icon(
                        painter = painterResource(if (selected.value == value) R.drawable.baseline_check_circle_24 else R.drawable.baseline_check_circle_outline_24),
                        contentDescription = null,
                        tint = if (selected.value == value) colorBlueMedium else colorLight
                    )
                }
                // The divider goes between rows, not after the last one. With 4 values, dividers
                // follow rows 0, 1 and 2.
                if (i < values.size - 1) YrDivider()
            }
        }
        // This item is always added, even when values is empty, so the list always holds
        // values.size + 1 items.
        item {
            // Index 8 is the "other" injury type, which takes free text
            if (selected.value == 8) {
                // The first padding leaves a margin outside the grey box, and heightIn sets a 66dp
                // minimum height. The padding after clickable insets the text inside the tappable
                // area.
                YrText(
                    other.value?.takeIf { it.isNotBlank() } ?: "请点击填写。",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 14.dp, end = 14.dp, bottom = 12.dp)
                        .heightIn(66.dp)
                        .background(color = colorThin2, shape = RoundedCornerShape(4.dp))
                        .clickable(onClick = remember(otherDialog) { { otherDialog.value = true } })
                        .padding(10.dp),
                    style = yrStyleBody(color = textThin)
                )
            }
        }
    }
}
