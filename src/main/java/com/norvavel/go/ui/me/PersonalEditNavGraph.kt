package com.norvavel.go.ui.me

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import com.google.accompanist.navigation.material.bottomSheet
import com.norvavel.go.repo.local.entities.User
import kotlinx.coroutines.CoroutineScope

/**
 * Hosts the edit screen and its pickers; every sheet reads the shared u state and reports edits
 * through onUserChange.
 */
@OptIn(ExperimentalMaterialNavigationApi::class)
fun NavGraphBuilder.personalEditGraph(
	backgroundColor : Color,
	navController : NavHostController,
	onBackClick : (Boolean) -> Unit,
	completion : Boolean,
	isAddPatient : Boolean,
	user : User,
	hasAvatar : Boolean,
	state : Int,
	enabled : Boolean,
	onUserChange : (User) -> Unit,
	showRect : MutableState<Array<Int>>,
	showTips : MutableState<Boolean>,
	onSaveClick : () -> Unit,
	saveBtnId : Int,
	coroutineScope : CoroutineScope,
	u : MutableState<User>
) {
	// "personal" is the only full-screen destination here; every other route opens as a bottom
	// sheet.
	composable("personal") {
		PersonalEditScreen(
			backgroundColor, navController, onBackClick, completion, isAddPatient, user, hasAvatar,
			state, enabled, onUserChange, showRect, showTips, onSaveClick, saveBtnId, coroutineScope, u
		)
	}
	bottomSheet(route = "gender_sex"){
		PersonalGenderSexSheet(u, navController, onUserChange)
	}
	bottomSheet(route = "injury_type"){
		PersonalInjuryTypeSheet(u, navController, onUserChange)
	}
	bottomSheet(route = "affected_side"){
		PersonalAffectedSideSheet(u, navController, onUserChange)
	}
	bottomSheet(route = "weight"){
		PersonalWeightSheet(u, navController, onUserChange)
	}
	bottomSheet(route = "height"){
		PersonalHeightSheet(u, navController, onUserChange)
	}
	bottomSheet(route = "date_birthday_picker"){
		PersonalBirthdayPickerSheet(u, navController, onUserChange)
	}
	// PersonalBirthdayClick opens this route by name, so both strings must stay identical.
	bottomSheet(route = "date_injury_picker"){
		PersonalInjuryPickerSheet(u, navController, onUserChange)
	}
}
