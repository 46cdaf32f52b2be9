/*
 * Handles the date chosen on the injury-day picker. The sheet is popped on every call, and only a
 * non-null date is formatted into injuryDay on the current user, which is then passed to
 * onUserChange.
 */
package com.norvavel.go.ui.me

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.norvavel.cpp.lib.utils.TimeUtil
import com.norvavel.go.repo.local.entities.User
import java.util.Date

internal class InjuryPickCallback(
    private val navController: NavHostController,
    private val userState: MutableState<User>,
    private val onUserChange: (User) -> Unit)
    : (Date?) -> Unit {

    override fun invoke(pickedDate: Date?) {
        navController.popBackStack()
        pickedDate?.let { date ->
            userState.value.apply {
                injuryDay = TimeUtil.formatDay_(date)
                onUserChange.invoke(this)
            }
        }
    }
}
