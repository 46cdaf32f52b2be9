/*
 * Composable that collects the user state and UI state from UserViewModel, reloads user info when
 * the user id changes, shows queued toasts and a loading dialog, tints the system bars, and
 * renders PersonalEditUi. In completion mode, a success value of 1 calls onBackClick(true), and
 * the secondary action saves through updateUser. Otherwise, the click handler also saves, and the
 * secondary action goes back with false.
 */
package com.norvavel.go.ui.me

import android.app.Activity
import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norvavel.go.ui.compose.YrDialogLoading
import com.norvavel.go.ui.compose.toast
import com.norvavel.go.ui.me.viewmodel.UserViewModel
import com.norvavel.go.ui.me.viewmodel.UserViewState
import com.norvavel.go.ui.theme.colorDivision

// Screen that shows a user's personal details and hosts the edit form.
@Composable
fun PersonalScreen(
    vm: UserViewModel = hiltViewModel(),
    completion: Boolean = false,
    backgroundColor: Color = colorDivision,
    onBackClick: (Boolean) -> Unit = {},
) {
    // UserViewState() is the value used until the flow first emits.
    val userState = vm.state.collectAsStateWithLifecycle(UserViewState())

    val uiState = vm.uiState.collectAsStateWithLifecycle()
    // Runs when success or completion changes, not on every recomposition.
    LaunchedEffect(userState.value.success, completion) {
        if (userState.value.success == 1 && completion) {
            onBackClick(true)
        }
    }
    LaunchedEffect(vm.userId.value) {
        vm.getUserInfo()
    }
    val context = LocalContext.current
    // The effect is keyed on the toast object, so each new message is shown once and then cleared
    // on the view model by its id.
    uiState.value.toast?.let { LaunchedEffect(it) {
        context.toast(it.message)
        vm.clearMessage(it.id)
    } }

    val view = LocalView.current
    // SideEffect runs after every successful recomposition, so the bar colors follow changes to
    // backgroundColor.
    SideEffect {
        (view.context as Activity).window.run {
            statusBarColor = backgroundColor.toArgb()
            navigationBarColor = backgroundColor.toArgb()
            // The navigation bar divider color exists only from API 28.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                navigationBarDividerColor = backgroundColor.toArgb()
            }
        }
    }

    if (uiState.value.dialog) {
        YrDialogLoading()
    }

    // Because remember has no keys, the lambda is built once and keeps the completion value from
    // the first composition.
    val onClick = remember {
        {
            vm.onUserChange()
            if (!completion) {
                // 非完善资料的编辑状态
                vm.updateUser()
            }
        }
    }

    PersonalEditUi(
        userState.value.user, !completion, false, userState.value.success,
        completion, !completion || userState.value.changed != 0, backgroundColor, onBackClick,
        { onClick() },
        { if (completion) vm.updateUser() else onBackClick(false) },
        if (completion) com.norvavel.cpp.R.string.ok else com.norvavel.go.R.string.back
    )
}
