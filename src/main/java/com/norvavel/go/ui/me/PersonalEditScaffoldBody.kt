/*
 * Lays out the body of the personal edit page inside the padding the scaffold provides: an
 * optional heading, followed by PersonalUi, which receives the user, the display flags and the
 * callbacks. Text edits go through a PersonalEditTextChange built from the coroutine scope, user,
 * navController and u. Tip visibility goes through a PersonalEditTipsToggle that shares showRect
 * and showTips.
 */
package com.norvavel.go.ui.me

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import com.norvavel.go.repo.local.entities.User
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.pagePadding
import com.norvavel.go.ui.theme.textBlackDark
import com.norvavel.go.ui.theme.yrStyleMedium

import kotlinx.coroutines.CoroutineScope

/*
 *   Scaffold content of the personal edit page: (PaddingValues) -> Unit
 * */
class PersonalEditScaffoldBody(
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
    private val navController: NavHostController,
    private val u: MutableState<User>,
) {
    /**
     * The padding is applied to a full-size column so that all content sits inside the area the
     * scaffold leaves free.
     */
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        Column(
            Modifier
                .fillMaxSize()
                .padding(paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Title is only shown while the profile still has to be completed
            if (completion) {
                // isAddPatient only chooses between the two heading strings. It never hides the
                // heading.
                YrText(
                    if (isAddPatient) "请填写使用者信息" else "请填写个人信息",
                    Modifier.padding(start = pagePadding),
                    style = yrStyleMedium(textBlackDark, 17.28.sp)
                )
            }
            // This callback is built again on every recomposition, unlike the toggle below.
            val onTextChange = PersonalEditTextChange(coroutineScope, user, navController, u)
            // remember is keyed on the two state holders. It keeps the same toggle across
            // recompositions and makes a new one only when either holder object is replaced.
            val onTipsToggle = remember(showRect, showTips) {
                PersonalEditTipsToggle(showRect, showTips)
            }
            // showTips.value is read here, so a change to it recomposes this body and PersonalUi
            // receives the new flag.
            PersonalUi(
                user,
                hasAvatar,
                isAddPatient,
                state,
                completion,
                enabled,
                onTextChange,
                onUserChange,
                onTipsToggle,
                showTips.value,
                onSaveClick, saveBtnId
            )
        }
    }
}
