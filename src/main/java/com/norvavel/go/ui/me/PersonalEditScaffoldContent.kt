/*
 * Builds the whole personal edit destination: a YrScaffold with a back handler, a title and the
 * page background, whose content is a PersonalEditScaffoldBody. backgroundColor and onBackClick
 * are used here. completion drives both the title and the body. navController goes to both the
 * back handler and the body. The remaining values are forwarded to the body unchanged.
 */
package com.norvavel.go.ui.me

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.norvavel.go.repo.local.entities.User
import com.norvavel.go.ui.compose.YrScaffold

import kotlinx.coroutines.CoroutineScope

/*
 *   Destination content of the personal edit page: (NavBackStackEntry) -> Unit
 * */
class PersonalEditScaffoldContent(
    private val backgroundColor: Color,
    private val navController: NavHostController,
    private val onBackClick: (Boolean) -> Unit,
    private val completion: Boolean,
    private val isAddPatient: Boolean,
    private val user: User,
    private val hasAvatar: Boolean,
    private val state: Int,
    private val enabled: Boolean,
    private val onUserChange: (User) -> Unit,
    private val showRect: MutableState<Array<Int>>,
    private val showTips: MutableState<Boolean>,
    private val onSaveClick: () -> Unit,
    private val saveBtnId: Int,
    private val coroutineScope: CoroutineScope,
    private val u: MutableState<User>,
) {
    /**
     * A new PersonalEditScaffoldBody is created each time the content lambda runs and is invoked
     * at once with the scaffold's padding.
     */
    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        // The back handler gets navController and onBackClick. The title slot is a lambda that
        // builds a PersonalEditTitle for completion and calls it at once.
        YrScaffold(
            PersonalEditBackHandler(navController, onBackClick),
            { PersonalEditTitle(completion)() },
            backgroundColor = backgroundColor,
        ) { paddingValues ->
            PersonalEditScaffoldBody(
                completion,
                isAddPatient,
                user,
                hasAvatar,
                state,
                enabled,
                onUserChange,
                showRect,
                showTips,
                onSaveClick, saveBtnId, coroutineScope, navController, u
            )(paddingValues)
        }
    }
}
