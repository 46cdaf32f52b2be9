package com.norvavel.go.ui.me

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.norvavel.go.repo.local.entities.User

internal class SideSelectCallback(
    private val navController: NavHostController,
    private val userState: MutableState<User>,
    private val onUserChange: (User) -> Unit)
    : (Int) -> Unit {

    override fun invoke(index: Int) {
        navController.popBackStack()
        // The sheet is popped on every call. -1 (the removal button) clears the side to 0.
        // the selector index is 0-based, the stored side is 1-based
        userState.value.apply {
            side = index + 1
            onUserChange.invoke(this)
        }
    }
}
