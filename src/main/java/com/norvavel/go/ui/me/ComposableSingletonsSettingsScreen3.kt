/*
 * Renders the personal checklist entry of the settings screen as a full-width 54 dp row. The row
 * holds a resource-backed label and a trailing chevron. As an invoke operator on RowScope, it can
 * only be called where a RowScope receiver exists, such as another Row's content.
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
import com.norvavel.go.R
import com.norvavel.go.ui.compose.ChevronRight
import com.norvavel.go.ui.theme.YrText

/** Personal checklist row of the settings screen. */
internal object ComposableSingletonsSettingsScreen3{
    @Composable
    operator fun RowScope.invoke(){
        // The sizes and paddings match the account settings row, so keep them equal to make the
        // two rows line up.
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
            // The weight comes from the inner Row's scope, and weight 1 fills the leftover width
            // so the chevron sits at the end edge.
            YrText(R.string.personal_checklist, Modifier.weight(1f))
            ChevronRight()
        }
    }
}
