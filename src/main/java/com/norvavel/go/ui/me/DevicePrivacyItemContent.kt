/*
 * Draws one device-privacy row as a composable lambda. The given label sits at the start, followed
 * by the go_settings string in the light style and a chevron at the far end.
 */
package com.norvavel.go.ui.me

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norvavel.go.R
import com.norvavel.go.ui.compose.ChevronRight
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.pagePadding
import com.norvavel.go.ui.theme.yrStyleLight

class DevicePrivacyItemContent(private val label: String) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The Row itself aligns its children to the top, but each child overrides this with
        // CenterVertically, so both texts and the chevron share one centre line whatever their
        // heights.
        Row(
            modifier = Modifier.padding(horizontal = pagePadding, vertical = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            YrText(label, modifier = Modifier.align(Alignment.CenterVertically))
            // The weighted spacer takes up all the leftover width and pushes the trailing text and
            // chevron against the right padding; without it they would sit directly after the
            // label.
            Spacer(Modifier.weight(1f))
            YrText(R.string.go_settings, modifier = Modifier.align(Alignment.CenterVertically),
                style = yrStyleLight())
            ChevronRight(modifier = Modifier.align(Alignment.CenterVertically))
        }
    }
}
