/*
 * Fills a lazy list with one tappable row per string in values, all bound to one shared selected
 * index. Tapping a row writes its index into selected, and each row compares selected.value with
 * its own index to pick its icon and tint. Only the matching row shows the filled blue check,
 * while the rest show a light outline. Dividers separate the rows, with none after the last.
 */
package com.norvavel.go.ui.me

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Icon
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.norvavel.go.R
import com.norvavel.go.ui.compose.YrDivider
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.colorBlueMedium
import com.norvavel.go.ui.theme.colorLight

class AffectedSideItems(
    private val values: List<String>,
    private val selected: MutableState<Int>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.itemsIndexed(values) { idx, s ->
            Column {
                Row(
                    modifier = Modifier
                        .height(53.76f.dp)
                        .clickable { selected.value = idx }
                        .padding(15.36f.dp, 0.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    YrText(s, Modifier
                        .weight(1f)
                        .align(Alignment.CenterVertically))
                    Icon(
                        painter = painterResource(if (selected.value == idx) R.drawable.baseline_check_circle_24 else R.drawable.baseline_check_circle_outline_24),
                        null,
                        tint = if (selected.value == idx) colorBlueMedium else colorLight
                    )
                }
                // With three values, rows 0 and 1 get a divider and row 2 does not.
                if (idx < values.size - 1) {
                    YrDivider()
                }
            }
        }
    }
}
