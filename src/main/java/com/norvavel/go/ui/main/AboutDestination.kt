/*
 * Supplies the about screen as a composable navigation destination. Each composition builds the
 * version label from Utils.getVersion with the context given at construction, and the screen's
 * callbacks push the "data_upload" route or pop the back stack on the shared controller.
 */
package com.norvavel.go.ui.main

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.norvavel.cpp.lib.model.remote.Utils
import com.norvavel.go.ui.me.AboutScreen

internal class AboutDestination(
    private val context: Context,
    private val navController: NavHostController
) : @Composable (AnimatedVisibilityScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // Neither the scope nor the entry is read, and the label is rebuilt on every
        // recomposition.
        AboutScreen(
            version = "Version " + Utils.getVersion(context),
            onDataUploadClick = { navController.navigate("data_upload") },
            onBackClick = { navController.popBackStack() }
        )
    }
}
