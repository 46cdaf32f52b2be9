/*
 * Fills the gender bottom sheet by giving GenderSex the sex options and the current choice, with a
 * PersonalEditGenderPick as its callback. The sheet and the pick share u, navController and
 * onUserChange.
 */
package com.norvavel.go.ui.me

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.norvavel.go.base.EnumAttr
import com.norvavel.go.repo.local.entities.User

/*
 *   Bottom sheet content for picking the gender: ColumnScope.(NavBackStackEntry) -> Unit
 * */
internal class PersonalEditGenderSheet(
    private val u: MutableState<User>,
    private val navController: NavHostController,
    private val onUserChange: (User) -> Unit,
) {

    @Composable
    operator fun ColumnScope.invoke(it: NavBackStackEntry) {
        // A stored sex of 1..3 becomes the 0-based index 0..2. A stored 0 gives -1, which is the
        // value the pick ignores.
        GenderSex(
            EnumAttr.sex, u.value.sex - 1,
            PersonalEditGenderPick(navController, u, onUserChange)
        )
    }
}
