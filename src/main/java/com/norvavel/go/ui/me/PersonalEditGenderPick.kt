/*
 * Turns a choice in the gender sheet into an update of the shared user. The sheet is closed first
 * and a negative index is ignored. Otherwise the sex field of u.value is rewritten in place, and
 * that same User object is handed to onUserChange.
 */
package com.norvavel.go.ui.me

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

import com.norvavel.cpp.lib.extend.logv
import com.norvavel.go.repo.local.entities.User

/*
 * Selection callback of GenderSex: (Int) -> Unit
 * */
internal class PersonalEditGenderPick(
    private val navController: NavHostController,
    private val u: MutableState<User>,
    private val onUserChange: (User) -> Unit,
) : (Int) -> Unit {

    override operator fun invoke(index: Int) {
        navController.popBackStack()
        if (index < 0) return
        val user = u.value
        // Picked index 0..2 maps to the stored sex value 1..3
        user.sex = when (index) {
            // Any index above 2 falls to the else branch and stores 0.
            0 -> 1
            1 -> 2
            2 -> 3
            else -> 0
        }
        logv("gender_sex - sex: ${user.sex}, it: $index, u: $user")
        // The User passed on is the object held by u, so u.value already carries the new sex when
        // the callback runs.
        onUserChange(user)
    }
}
