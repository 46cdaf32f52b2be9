/*
 * Draws a settings row with a clear-cache label, the supplied cache size text and a chevron;
 * because the class is a composable function of RowScope, an instance can be passed wherever row
 * content is expected.
 */
package com.norvavel.go.ui.me

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norvavel.go.R
import com.norvavel.go.ui.compose.ChevronRight
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.yrStyleLight

class ClearCacheRowContent(private val cacheSize: String): @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // invoke ignores the given rowScope and builds its own full-width Row, 54dp tall, with
        // items centred vertically.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(54.dp)
                .padding(start = 15.36.dp, end = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f gives the label all leftover width, pushing the size text and chevron to
            // the end.
            YrText(
                id = R.string.clear_cache,
                modifier = Modifier.weight(1f)
            )
            YrText(
                text = cacheSize, modifier = Modifier.align(Alignment.CenterVertically),
                style = yrStyleLight()
            )

            ChevronRight()
        }
    }
}
