package com.norvavel.go.ui.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.norvavel.go.ui.theme.colorBlueMedium
import com.norvavel.go.ui.theme.white

/**
 * The app's spinner: an indeterminate ring of the given outer size.
 */
@Composable
fun ProgressIndicatorLoading(
    modifier: Modifier = Modifier,
    size: Dp = 24.dp,
    strokeWidth: Dp = 3.dp,
    color: Color = colorBlueMedium,
    trackColor: Color = Color.Transparent,
) {
    CircularProgressIndicator(modifier.size(size), color, strokeWidth, trackColor)
}

/**
 * Modal loading box: spinner, and text under it when not blank. Back press and outside taps don't
 * close it; it goes when the caller stops showing it.
 */
@Composable
fun YrDialogLoading(text: String = "") {
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    ) {
        Surface(shape = RoundedCornerShape(8.dp), color = white) {
            YrDialogLoadingContent(24.dp, 24.dp, 24.dp, 24.dp, text, 36.dp, colorBlueMedium)
        }
    }
}

/**
 * Takes the system back press while composed.
 */
@Composable
fun BackPressHandler(onBack: () -> Unit) {
    BackHandler(onBack = onBack)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun YrTopBar(title: @Composable () -> Unit) {
    CenterAlignedTopAppBar(title = title)
}
