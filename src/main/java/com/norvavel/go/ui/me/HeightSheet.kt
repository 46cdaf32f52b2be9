/*
 * Shows the height selector as a composable navigation destination, with whole-number values and
 * the unit_cm label. The stored height and 170f go to HeightWeightSelector, along with a
 * HeightSelectCallback that pops the sheet and stores a positive pick.
 */
package com.norvavel.go.ui.me

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.norvavel.go.R
import com.norvavel.go.repo.local.entities.User

internal class HeightSheet(
    private val userState: MutableState<User>,
    private val navController: NavHostController,
    private val onUserChange: (User) -> Unit)
    : @Composable (ColumnScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(colContext: ColumnScope, backStackEntry: NavBackStackEntry) {
        // Builds 171 values, 50 to 220 inclusive in steps of 1. Adding 1f to whole floats is exact
        // in this range, so the last step lands on 220 exactly.
        val heights = mutableListOf<Float>().apply {
            var i = 50f
            while (i <= 220f) {
                add(i)
                i += 1f
            }
        }
        val heightTitle = stringResource(id = R.string.height)
        val unitHeight = stringResource(id = com.norvavel.cpp.R.string.unit_cm)
        HeightWeightSelector(heightTitle,
            heights,
            userState.value.height,
            170f,
            unitHeight,
            HeightSelectCallback(navController, userState, onUserChange))
    }
}
