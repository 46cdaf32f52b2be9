/*
 * Lays out one row with a cloud-upload icon, a label and a trailing chevron, vertically centred
 * with 12 dp side padding. As a RowScope extension, it must be called inside a caller's Row.
 */
package com.norvavel.go.ui.me

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.norvavel.go.R
import com.norvavel.go.ui.compose.ChevronRight
import com.norvavel.go.ui.theme.YrText

@Composable
fun RowScope.AboutScreenDataUpload() {
    // The inner row fills all the space the caller gives it.
    Row(
        Modifier
            .fillMaxSize()
            .padding(start = 12.dp, end = 12.dp),
        Arrangement.Start,
        Alignment.CenterVertically,
    ) {
        // The 5 dp padding inside the 32 dp box leaves 22 dp for the drawable; ContentScale.Inside
        // can shrink it but never enlarges it.
        Image(
            painterResource(R.drawable.baseline_cloud_upload_24),
            null,
            Modifier
                .size(32.dp)
                .padding(5.dp),
            contentScale = ContentScale.Inside,
        )
        Spacer(Modifier.width(5.dp))
        // Weight 1f makes the label take all leftover width, which pushes the chevron to the far
        // end.
        YrText("数据传输", Modifier.weight(1f))
        ChevronRight()
    }
}
