/*
 * Builds the content lambda for a row slot that draws the minus drawable, filling the slot inside
 * the card padding. The lambda is remembered and keyed on both flags, so the same instance is
 * reused until connection or emergency-stop state changes.
 */
package com.norvavel.go.ui.control

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import com.norvavel.go.R
import com.norvavel.go.ui.theme.cardContentPadding
import com.norvavel.go.ui.theme.colorThin
import com.norvavel.go.ui.theme.iconBlue

@SuppressLint("CheckResult", "UnnecessaryVariable", "RedundantSuppression")
@Composable
internal fun RemoveIcon(connected: Boolean, emergencyStop: Boolean): @Composable (RowScope.() -> Unit) =
    remember(connected, emergencyStop) { {
        // The tint signals availability: blue only when connected and not emergency-stopped,
        // otherwise the thin color.
        Image(
            painter = painterResource(id = R.drawable.ic_baseline_remove_24),
            contentDescription = null,
            modifier = Modifier.padding(cardContentPadding).fillMaxSize(),
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(if (connected && !emergencyStop) iconBlue else colorThin)
        )
    } }
