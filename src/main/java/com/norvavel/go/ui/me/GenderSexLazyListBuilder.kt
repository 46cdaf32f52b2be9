/*
 * Builds the content of a lazy list of single-choice text rows: tapping a row stores its index in
 * a shared MutableState, and every row draws its check icon from that state.
 */
package com.norvavel.go.ui.me

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Icon
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.norvavel.go.R
import com.norvavel.go.ui.compose.YrDivider
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.colorBlueMedium
import com.norvavel.go.ui.theme.colorLight

/**
 * Returns a LazyListScope extension instead of emitting items itself, so the caller hands it to a
 * lazy list and the lambda keeps values and selected.
 */
private fun GenderSexLazyListBuilder(
    values: List<String>,
    selected: MutableState<Int>,
): LazyListScope.() -> Unit {
    return {
        // The item index is the value written to selected, so a selection outside 0 until
        // values.size leaves every row unchecked.
        itemsIndexed(values) { index, value ->
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier
                        .height(53.76f.dp)
                        .clickable(
                            onClick = remember(selected, index) {
                                { selected.value = index }
                            }
                        )
                        .padding(horizontal = 15.36f.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    YrText(
                        text = value, modifier = Modifier
                            .weight(1f)
                            .align(Alignment.CenterVertically)
                    )
                    // Reading selected.value here makes the row recompose when the selection
                    // changes.
                    Icon(
                        painter = painterResource(
                            if (selected.value == index) {
                                R.drawable.baseline_check_circle_24
                            } else {
                                R.drawable.baseline_check_circle_outline_24
                            },
                        ),
                        contentDescription = null,
                        tint = if (selected.value == index) colorBlueMedium else colorLight,
                    )
                }
                // Dividers go only between rows: with three values, indices 0 and 1 get one and
                // index 2 does not.
                if (index < values.size - 1) {
                    YrDivider()
                }
            }
        }
    }
}
