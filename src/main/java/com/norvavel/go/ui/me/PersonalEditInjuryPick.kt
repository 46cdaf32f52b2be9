/*
 * Applies a choice from the injury sheet. The sheet is popped first. Then the key and the free
 * text are written into the shared user in place and passed to onUserChange, but only when the key
 * is one of EnumAttr.injuryType's keys.
 */
package com.norvavel.go.ui.me

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

import com.norvavel.go.base.EnumAttr
import com.norvavel.go.repo.local.entities.User

/*
 * Selection callback of InjuryType: (Int, String?) -> Unit
 * */
internal class PersonalEditInjuryPick(
    private val navController: NavHostController,
    private val u: MutableState<User>,
    private val onUserChange: (User) -> Unit,
) : (Int, String?) -> Unit {

    override fun invoke(injuryKey: Int, otherText: String?) {
        // Popping comes before the key check, so an unknown key still closes the sheet but leaves
        // the user unchanged.
        navController.popBackStack()
        // Only known injury types are stored
        if (EnumAttr.injuryType.keys.contains(injuryKey)) {
            val user = u.value
            user.apply {
                injuryType = injuryKey
                // otherText is stored as given, null included, and it replaces any earlier text.
                injuryOther = otherText
            }
            onUserChange(user)
        }
    }
}
