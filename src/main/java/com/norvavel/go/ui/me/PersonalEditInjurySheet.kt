/*
 * Fills the injury bottom sheet. InjuryType gets every key of EnumAttr.injuryType, in the map's
 * iteration order, together with the user's current type and free text. A PersonalEditInjuryPick
 * writes the result back through the same u and onUserChange.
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
 *   Bottom sheet content for picking the injury type: ColumnScope.(NavBackStackEntry) -> Unit
 * */
internal class PersonalEditInjurySheet(
    private val u: MutableState<User>,
    private val navController: NavHostController,
    private val onUserChange: (User) -> Unit,
) {

    @Composable
    operator fun ColumnScope.invoke(it: NavBackStackEntry) {
        // These keys are the same set the pick checks against, so a key chosen from this list
        // passes that check and gets stored.
        InjuryType(
            EnumAttr.injuryType.keys.toList(), u.value.injuryType, u.value.injuryOther,
            PersonalEditInjuryPick(navController, u, onUserChange)
        )
    }
}
