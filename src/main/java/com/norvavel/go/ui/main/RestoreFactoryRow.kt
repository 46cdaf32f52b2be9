/*
 * Draws a full-width settings row for restoring factory settings: an inset divider above, a label
 * on the left and a chevron on the right. A tap anywhere on the row sets the shared flag that
 * shows the warning dialog.
 */
package com.norvavel.go.ui.main

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.norvavel.go.ui.compose.ChevronRight
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.colorLine

@Composable
fun RestoreFactoryRow(showWarnDialog: MutableState<Boolean>) {
    // The start inset matches the row's 15.36 dp horizontal padding, so the line lines up with the
    // label.
    Divider(
        modifier = Modifier.padding(start = 15.36.dp),
        thickness = 0.5.dp,
        color = colorLine
    )
    // Keyed on the state object, so the same lambda is kept across recompositions until a
    // different state is passed.
    val onClick = remember(showWarnDialog) { { showWarnDialog.value = true } }
    // Clickable comes before both paddings, so the padded area is part of the tap target.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 15.36.dp)
            .padding(vertical = 14.dp),
        contentAlignment = Alignment.TopStart
    ) {
        YrText(
            "还原瑞行肌肉外甲出厂设置",
            Modifier.align(Alignment.CenterStart)
        )
        ChevronRight(Modifier.align(Alignment.CenterEnd))
    }
}
