/*
 * Defines a composable lambda that draws one entry row: an icon, a label and a trailing chevron in
 * a Row that fills its parent, with 12 dp side padding and every child centred vertically.
 */
package com.norvavel.go.ui.me

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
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

/** Button content of the personal-information entry, laid out like the settings entry. */
internal val MeScreenLambda1: @Composable () -> Unit = {
    Row(modifier = Modifier.fillMaxSize().padding(start = 12.dp, end = 12.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        // The 5 dp padding sits inside the 32 dp size, so the icon is drawn in a 22 dp box, and
        // ContentScale.Inside only shrinks it, never enlarges it.
        Image(painterResource(R.drawable.ic_person), null, modifier = Modifier.size(32.dp).padding(5.dp), contentScale = ContentScale.Inside)
        Spacer(Modifier.width(5.dp))
        YrText(R.string.personal_edit, Modifier.weight(1.0f))
        ChevronRight()
    }
}
