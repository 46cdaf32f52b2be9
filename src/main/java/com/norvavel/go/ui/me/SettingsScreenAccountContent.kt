/*
 * Supplies the account settings destination's content, passing it the current user, routing cancel
 * to the "account_cancel" route and back to a pop of the back stack.
 */
package com.norvavel.go.ui.me

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.norvavel.go.repo.local.entities.User

internal class SettingsScreenAccountContent(
    private val userDelegate: State<User?>,
    private val navController: NavHostController
) : @Composable (@JvmSuppressWildcards AnimatedVisibilityScope, @JvmSuppressWildcards NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        p1: @JvmSuppressWildcards AnimatedVisibilityScope,
        p2: @JvmSuppressWildcards NavBackStackEntry
    ) {
        // Reading value subscribes this composition to the state, so the screen recomposes when
        // the user changes; null falls back to a placeholder user.
        AccountSettings(
            user = userDelegate.value ?: User(""),
            onCancelClick = {
                navController.navigate("account_cancel")
                         },
            onBackClick = {
                navController.popBackStack()
            }
        )
    }
}
