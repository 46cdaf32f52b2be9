/*
 * Renders a 20dp round clear icon, aligned to the end of the enclosing column, as the content of
 * an AnimatedVisibility. Tapping it empties the shared text through YrDialogTxtValueEditClear. The
 * ColumnScope is kept as a field because align(Alignment.End) is only available inside that scope.
 */
package com.norvavel.go.ui.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.norvavel.go.R
import com.norvavel.go.ui.theme.iconThin

internal class YrDialogTxtValueEditIcon(
    private val columnScope: ColumnScope,
    private val txt: MutableState<String>,
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        Box(with(columnScope) { Modifier.size(30.dp).align(Alignment.End) }, Alignment.CenterEnd) {
            Icon(
                painterResource(R.drawable.ic_baseline_clear_24), // id
                null, // contentDescription
                Modifier
                    .size(20.dp)
                    .clip(CircleShape)
                    .clickable(onClick = remember(txt) { YrDialogTxtValueEditClear(txt) }),
                iconThin // tint
            )
        }
    }
}
