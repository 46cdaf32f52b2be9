/*
 * A composable label that renders a fixed string through YrText, for slots that expect a
 * composable lambda.
 */
package com.norvavel.go.ui.compose

import androidx.compose.runtime.Composable
import com.norvavel.go.ui.theme.YrText

internal class TxtValueEditIosLabel(private val label: String) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        YrText(label)
    }
}
