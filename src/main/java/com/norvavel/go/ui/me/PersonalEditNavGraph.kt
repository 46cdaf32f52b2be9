/*
 * Registers the personal-edit navigation graph: one full-screen destination, "personal", and seven
 * bottom-sheet destinations keyed by route strings such as "date_injury_picker". Every sheet
 * receives the same u state, navController and onUserChange. Edits made in a sheet therefore reach
 * the main screen through that shared state and callback. Route strings must match the ones passed
 * to navigate elsewhere, as PersonalBirthdayClick does.
 */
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
	composable("personal") {
		// The factory returns a lambda that takes the NavBackStackEntry, and that lambda is
		// invoked at once.
		PersonalEditScaffoldContent(
			backgroundColor, navController, onBackClick, completion, isAddPatient, user, hasAvatar,
			state, enabled, onUserChange, showRect, showTips, onSaveClick, saveBtnId, coroutineScope, u
		)(it)
	}
	bottomSheet(route = "gender_sex"){
		PersonalEditGenderSheet(u, navController, onUserChange).run { invoke(it) }
	}
	bottomSheet(route = "injury_type"){
		PersonalEditInjurySheet(u, navController, onUserChange).run { invoke(it) }
	}
	bottomSheet(route = "affected_side"){
		// The remaining sheets are called with both the bottom sheet's ColumnScope receiver and
		// the back-stack entry. The gender and injury sheets only get the entry, through run {
		// invoke(it) }.
		AffectedSideSheet(u, navController, onUserChange)(this, it)
	}
	bottomSheet(route = "weight"){
		WeightSheet(u, navController, onUserChange)(this, it)
	}
	bottomSheet(route = "height"){
		HeightSheet(u, navController, onUserChange)(this, it)
	}
	bottomSheet(route = "date_birthday_picker"){
		BirthdaySheet(u, navController, onUserChange)(this, it)
	}
	bottomSheet(route = "date_injury_picker"){
		InjurySheet(u, navController, onUserChange)(this, it)
	}
}
