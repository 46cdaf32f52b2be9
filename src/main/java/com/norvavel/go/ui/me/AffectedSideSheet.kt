/*
 * Renders the affected-side selector as a composable navigation destination. It reads the stored
 * side from the shared user state and hands over a SideSelectCallback, which pops the sheet and
 * writes the choice back through onUserChange.
 */
package com.norvavel.go.ui.me

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.norvavel.go.base.EnumAttr
import com.norvavel.go.repo.local.entities.User

internal class AffectedSideSheet(
    private val userState: MutableState<User>,
    private val navController: NavHostController,
    private val onUserChange: (User) -> Unit)
    : @Composable (ColumnScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(colContext: ColumnScope, backStackEntry: NavBackStackEntry) {
        // The stored side is 1-based and the selector index is 0-based, so side 2 arrives as index
        // 1, and a side of 0 arrives as -1.
        AffectedSide(EnumAttr.affectedSide,
            userState.value.side - 1,
            SideSelectCallback(navController, userState, onUserChange))
    }
}
