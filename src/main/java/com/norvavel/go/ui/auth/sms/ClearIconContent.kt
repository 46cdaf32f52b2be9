/*
 * Draws a small clear icon as the content of an animated-visibility block. Tapping the icon sends
 * an empty TextFieldValue to the change callback, which empties the field. The ColumnScope is kept
 * so the box can use the column-only align modifier and sit at the end of the column.
 */
package com.norvavel.go.ui.auth.sms

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.norvavel.go.R
import com.norvavel.go.ui.theme.iconThin

internal class ClearIconContent constructor(
    private val columnScope: ColumnScope,
    private val onValueChange: (TextFieldValue) -> Unit
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        Box(
            modifier = columnScope.run {
                Modifier
                    .size(30.dp)
                    .align(Alignment.End)
            },
            contentAlignment = Alignment.CenterEnd
        ) {
            // The 20 dp icon is clipped to a circle before clickable is applied, so the press
            // ripple stays round inside the 30 dp box.
            Icon(
                painter = painterResource(id = R.drawable.ic_baseline_clear_24),
                contentDescription = null,
                modifier = Modifier
                    .size(20.dp)
                    .clip(CircleShape)
                    .clickable { onValueChange(TextFieldValue("")) },
                tint = iconThin
            )
        }
    }
}
