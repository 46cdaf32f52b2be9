/*
 * Handles a weight picked on the selector. The sheet is popped on every call, and only a positive
 * value is written to the user and reported through onUserChange.
 */
package com.norvavel.go.ui.me

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.norvavel.go.repo.local.entities.User

internal class WeightSelectCallback(
    private val navController: NavHostController,
    private val userState: MutableState<User>,
    private val onUserChange: (User) -> Unit)
    : (Float) -> Unit {

    override fun invoke(selected: Float) {
        navController.popBackStack()
        // A value of zero or below leaves the user untouched and skips onUserChange.
        if (selected > 0f) {
            userState.value.apply {
                weight = selected
                onUserChange.invoke(this)
            }
        }
    }
}
