/*
 * Shows a personal-details form inside a navigation host whose destinations can open as modal
 * bottom sheets, with an optional tips popup above it. PersonalEditUi builds the sheet state and
 * navigator, keeps its own copy of the user in u, and hands u, an edit callback, the popup flags
 * and the save action to personalEditGraph, starting at "personal". Each edit updates u and then
 * calls onUserChange. showTips and showRect are shared state between this function and the graph.
 * reqBorder gives a field a thin rounded border that turns to the error colour when err is true.
 */
package com.norvavel.go.ui.me

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.google.accompanist.navigation.material.BottomSheetNavigator
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import com.google.accompanist.navigation.material.ModalBottomSheetLayout
import com.norvavel.cpp.R
import com.norvavel.go.repo.local.entities.User
import com.norvavel.go.ui.theme.colorDivision
import com.norvavel.go.ui.theme.colorErr
import com.norvavel.go.ui.theme.roundedCornerSize
import com.norvavel.go.ui.theme.transparent
import com.norvavel.go.ui.theme.white
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialNavigationApi::class)
@Composable
fun PersonalEditUi(
    user: User,
    hasAvatar: Boolean = true,
    isAddPatient: Boolean = false,
    state: Int = 0,
    completion: Boolean = false,
    enabled: Boolean = true,
    backgroundColor: Color = colorDivision,
    onBackClick: (Boolean) -> Unit = {},
    onUserChange: (User) -> Unit = {},
    onSaveClick: () -> Unit,
    saveBtnId: Int = R.string.ok,
) {
    // Skipping the half-expanded stop means a sheet goes straight from hidden to fully expanded.
    val sheetState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    // Keyed on sheetState, so the navigator is rebuilt only if the sheet state object changes.
    val navigator = remember(sheetState) { BottomSheetNavigator(sheetState) }

    // Seeded from user on first composition only; a later user argument does not reset u.
    val u = remember { mutableStateOf(user) }
    val showTips = remember { mutableStateOf(false) }
    // Entries 1 and 2 hold the x/y offset of the tips popup.
    val showRect = remember { mutableStateOf(arrayOf(0, 0, 0)) }
    val coroutineScope = rememberCoroutineScope()
    if(showTips.value) Popup(offset = IntOffset(showRect.value[1], showRect.value[2]),
        onDismissRequest = {
            coroutineScope.launch {
                showRect.value[0] = 0
                // Entry 0 is cleared at once, but the popup stays shown for another 200 ms before
                // it is removed.
                delay(200)
                showTips.value = false
            }
        }
    ) {
        PersonalScreenLambda1()
    }

    // Built from the bottom-sheet navigator so sheet destinations render inside
    // ModalBottomSheetLayout.
    val navController = rememberNavController(navigator)
    ModalBottomSheetLayout(bottomSheetNavigator = navigator, sheetBackgroundColor = transparent) {
        NavHost(
            modifier = Modifier,
            navController = navController,
            startDestination = "personal"
        ) {
            // The form and its sheets; the form edits u and reports each edit to onUserChange.
            personalEditGraph(
                backgroundColor, navController, onBackClick, completion, isAddPatient, user, hasAvatar,
                state, enabled, { u.value = it; onUserChange(it) }, showRect, showTips, onSaveClick, saveBtnId,
                coroutineScope, u
            )
        }
    }
}

/**
 * Border is 0.5 dp wide, white when err is false.
 */
internal fun Modifier.reqBorder(err: Boolean): Modifier = border(0.5.dp, if(err) colorErr else white, RoundedCornerShape(roundedCornerSize))
