/*
 * Builds the selector's inner content: a user label that takes all width left over, followed by a
 * 24dp right-pointing icon. It needs the enclosing RowScope from its caller because align is only
 * available inside a Row.
 */
package com.norvavel.go.ui.control

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norvavel.go.R
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.colorBlueMedium
import com.norvavel.go.ui.theme.yrStyleBody

internal class ControlScreen5112(
    private val thisRow: RowScope,
    private val selectedUser: String?
) {
    @Composable
    operator fun invoke() {
        // Uses the outer RowScope so this whole inner row is centred vertically within the
        // caller's Row.
        val modifier = thisRow.run {
            val modifier = Modifier.padding(vertical = 2.88.dp, horizontal = 3.84.dp)
            modifier.align(Alignment.CenterVertically)
        }
        Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
            // Null, empty or whitespace-only names show a fixed placeholder instead; weight 1f
            // lets the label absorb leftover width, so the icon keeps its full 24dp.
            YrText(
                text = if (selectedUser.isNullOrBlank()) "选择使用者" else selectedUser,
                modifier = Modifier.padding(start = 8.64.dp, end = 6.dp)
                    .align(Alignment.CenterVertically)
                    .weight(weight = 1f),
                style = yrStyleBody(colorBlueMedium, 13.44.sp))
            // A null description makes accessibility services skip this decorative icon.
            Image(
                painter = painterResource(id = R.drawable.icon_right_small), modifier = Modifier.size(24.dp),
                contentDescription = null)
        }
    }
}
