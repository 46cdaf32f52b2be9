/*
 * Calling this object like a function renders the settings title through YrTitle.
 */
package com.norvavel.go.ui.me

import androidx.compose.runtime.Composable
import com.norvavel.go.R
import com.norvavel.go.ui.theme.YrTitle

/** Title of the settings screen. */
internal object ComposableSingletonsSettingsScreen1{
    @Composable
    operator fun invoke(){
        YrTitle(R.string.settings)
    }
}
