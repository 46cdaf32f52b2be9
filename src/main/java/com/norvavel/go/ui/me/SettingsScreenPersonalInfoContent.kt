/*
 * Supplies the personal information destination's content; its only interaction, the back button,
 * pops the navigation back stack, and neither the animation scope nor the back stack entry is
 * read.
 */
package com.norvavel.go.ui.me

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class SettingsScreenPersonalInfoContent(
    private val navController: NavHostController
) : @Composable (@JvmSuppressWildcards AnimatedVisibilityScope, @JvmSuppressWildcards NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        p1: @JvmSuppressWildcards AnimatedVisibilityScope,
        p2: @JvmSuppressWildcards NavBackStackEntry
    ) {
        PersonalInformationList(
            onBackClick = {
                navController.popBackStack()
            })
    }

}
