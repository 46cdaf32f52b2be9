/*
 * Trailing icon slot for the text field. It scales the icon in while txt holds non-blank text and
 * scales it out otherwise. Whitespace-only text such as "  " counts as blank and keeps the icon
 * hidden. Because txt.value is read here, every edit re-evaluates visibility. The icon comes from
 * YrDialogTxtValueEditIcon, which gets the column scope, txt and the animation scope.
 */
package com.norvavel.go.ui.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class TxtValueEditTrailingIcon(
    private val scope: ColumnScope,
    private val txt: MutableState<String>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        scope.AnimatedVisibility(
            visible = txt.value.isNotBlank(),
            enter = scaleIn(),
            exit = scaleOut(),
            content = { YrDialogTxtValueEditIcon(scope, txt)(this) },
        )
    }
}
