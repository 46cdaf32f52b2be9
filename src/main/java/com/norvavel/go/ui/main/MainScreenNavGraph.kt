/*
 * Builds the main-screen navigation graph with three destinations: a data screen, a summary screen
 * keyed by an int, and a bottom sheet showing a shared report keyed by a long. Callbacks from the
 * data screen navigate by route strings whose placeholders must match the argument names declared
 * on the target destinations. State values are read inside each destination's content, so they
 * reflect current state when it composes. Patient selection leaves the graph through an activity
 * launcher rather than a route.
 */
package com.norvavel.go.ui.main

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.navArgument
import com.google.accompanist.navigation.animation.composable
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import com.google.accompanist.navigation.material.bottomSheet
import com.norvavel.go.repo.local.entities.User
import com.norvavel.go.ui.data.DataScreen
import com.norvavel.go.ui.data.DataSummary
import com.norvavel.go.ui.data.SharedReport
import com.norvavel.go.ui.data.viewmodel.DataViewModel
import com.norvavel.go.ui.me.PatientSelectActivity

/**
 * Returns the graph as a NavGraphBuilder extension lambda, so nothing is registered until a
 * builder invokes it.
 */
@OptIn(ExperimentalAnimationApi::class, ExperimentalMaterialNavigationApi::class)
fun MainScreenNavGraph(
    vmData: DataViewModel,
    showScanner: MutableState<Boolean>,
    connected: State<Boolean>,
    statistics: State<Boolean?>,
    navController: NavHostController,
    user: State<User>,
    selectedUser: State<User?>,
    launcherPatientSelector: ManagedActivityResultLauncher<Intent, ActivityResult>,
    context: Context
): NavGraphBuilder.() -> Unit {

    return {
    composable(
        "data",
    ) {
            // Null and false statistics both become false here. The patient picker gets the user's
            // id as the accountId extra, and its result returns through launcherPatientSelector,
            // not through navigation.
            DataScreen(
                vmData,
                connected.value,
                statistics.value == true,
                {
                    // Only raises the flag; showing the scanner is up to whatever observes
                    // showScanner.
                    showScanner.value = true
                },
                {
                    // The int from DataScreen fills the key placeholder, for example 5 gives
                    // data_summary/5.
                    navController.navigate(
                        "data_summary/${it}"
                    )
                },
                user.value.isOrgUser(),
                selectedUser.value?.name,
                onNavigateSharedReport = {
                    navController.navigate(
                        "shared_report/${it}"
                    )
                },
                onNavigateToSelectPatient = {
                    val i = Intent(context, PatientSelectActivity::class.java)
                    i.putExtra("accountId", user.value.id)
                    launcherPatientSelector.launch(i)
                }
            )
        }

        composable(
            "data_summary/{key}",
            arguments = listOf(
                navArgument("key") {
                    // IntType makes the route segment parse to an int, which getInt below relies
                    // on.
                    type = NavType.IntType
                }
            )
        ) {
            // With no arguments bundle the key falls back to 0.
            DataSummary(
                it.arguments?.getInt("key") ?: 0,
                onBackClick = { navController.popBackStack() }
            )
        }

        bottomSheet(
            "shared_report/{reportId}",
            arguments = listOf(
                navArgument("reportId") {
                    // LongType must match the getLong call below.
                    type = NavType.LongType
                }
            )
        ) {
            // The report id stays nullable and is null when the entry has no arguments bundle.
            SharedReport(
                it.arguments?.getLong("reportId"),
                user = user.value
            ) {
                // Dismissing pops the sheet off the back stack, returning to the previous
                // destination.
                navController.popBackStack()
            }
        }
    }
}
