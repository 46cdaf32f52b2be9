/*
 * Renders the account settings entry as a full-width row with a label and a trailing chevron.
 * Because invoke extends RowScope, it can only be called where a RowScope receiver is in scope,
 * such as inside a parent Row.
 */
package com.norvavel.go.ui.me

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norvavel.go.ui.compose.ChevronRight
import com.norvavel.go.ui.theme.YrText

/** Account settings row of the settings screen. */
internal object ComposableSingletonsSettingsScreen2{
    @Composable
    operator fun RowScope.invoke(){
        // The 54 dp height and the 15.36 dp and 12 dp paddings match the checklist row, so change
        // both rows together to keep them aligned.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(54.dp)
                    .padding(
                        start = 15.36f.dp,
                        end = 12.dp,
                    ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1 gives the label all the width the chevron leaves, which pushes the chevron
            // to the end edge.
            YrText("账号设置", Modifier.weight(1f))
            ChevronRight()
        }
    }
}
