package com.norvavel.go.ui.me

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.norvavel.go.R
import com.norvavel.go.repo.local.entities.User
import com.norvavel.go.ui.theme.YrTitle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/*
 * Row click of PersonalUi: (String) -> Unit. Opens the sheet named by the route on the user shown.
 * */
internal class PersonalEditTextChange(
    private val coroutineScope: CoroutineScope,
    private val user: User,
    private val navController: NavHostController,
    private val u: MutableState<User>,
) : (String) -> Unit {
    override fun invoke(route: String) {
        // The sheets edit u, so it starts from the user the form shows.
        u.value = user
        coroutineScope.launch { navController.navigate(route) }
    }
}

/*
 * Tips click of PersonalUi: (String?, Array<Int?>?) -> Unit. Entry 0 of showRect marks the tips
 * as shown, entries 1 and 2 hold the popup's x/y offset.
 * */
internal class PersonalEditTipsToggle(
    private val showRect: MutableState<Array<Int>>,
    private val showTips: MutableState<Boolean>,
) : (String?, Array<Int?>?) -> Unit {
    override fun invoke(key: String?, rect: Array<Int?>?) {
        showRect.value = arrayOf(1, rect?.getOrNull(0) ?: 0, rect?.getOrNull(1) ?: 0)
        showTips.value = true
    }
}

/*
 * Back button of the edit page: () -> Unit. Closes an open sheet first, else leaves unsaved.
 * */
internal class PersonalEditBackHandler(
    private val navController: NavHostController,
    private val onBackClick: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (navController.previousBackStackEntry == null || !navController.popBackStack()) {
            onBackClick(false)
        }
    }
}

/*
 * Title of the edit page: @Composable () -> Unit.
 * */
internal class PersonalEditTitle(private val completion: Boolean) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        if (completion) YrTitle("完善资料") else YrTitle(R.string.personal_edit)
    }
}
