/*
 * Lays out the control header row: a title whose font size scales with scale, then, only when
 * isOrgUser is true, a fixed-size bordered white Surface that shows ControlScreen5112's label and
 * icon and calls onBtnSelectedClick when tapped. The click lambda is wrapped in ControlScreen5111
 * and remembered, and the outer RowScope is handed down so the child can align itself inside this
 * row.
 */
package com.norvavel.go.ui.control

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norvavel.go.R
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.colorBorder
import com.norvavel.go.ui.theme.textBlackDark
import com.norvavel.go.ui.theme.white
import com.norvavel.go.ui.theme.yrStyleTitle

/**
 * Title row: the control heading and, for organisation users, the user selector.
 */
internal class ControlScreen51(
    private val scale: Float,
    private val isOrgUser: Boolean,
    private val onBtnSelectedClick: () -> Unit,
    private val dirty: Int,
    private val selectedUser: String?
) {
    @Composable
    operator fun invoke() {
        val modifier = Modifier.fillMaxHeight().padding(start = 7.dp)
        // Title size in sp is 28.8 times scale, e.g. scale 0.5 gives 14.4sp and scale 1.25 gives
        // 36sp.
        val scaledBodySize = 28.8f * scale
        Row(
            modifier = modifier, verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start) {
            YrText(
                text = stringResource(id = R.string.control),
                style = yrStyleTitle(textBlackDark, scaledBodySize.sp))
            if (isOrgUser) {
                // Padding comes before the size modifiers, so the selector takes 12.48dp plus a
                // forced 103.68dp width that ignores parent constraints; the clip then rounds that
                // box so the click ripple stays within the 4dp corners.
                val modifier = this.run {
                    var modifier = Modifier.padding(start = 12.48.dp)
                    modifier = modifier.height(28.8.dp).requiredWidth(103.68.dp)
                    modifier.clip(RoundedCornerShape(0x4.dp))
                }
                // Keyed on the callback, so one wrapper survives recompositions until a different
                // callback is passed.
                val onClick = remember(onBtnSelectedClick) { ControlScreen5111(onBtnSelectedClick) }
                Surface(
                    modifier = modifier.clickable(onClick = onClick),
                    shape = RoundedCornerShape(0x4.dp), color = white,
                    border = BorderStroke(0.4.dp, colorBorder)) {
                    ControlScreen5112(this@Row, selectedUser)()
                }
            }
        }
    }
}
