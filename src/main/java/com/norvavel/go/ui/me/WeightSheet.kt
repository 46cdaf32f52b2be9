/*
 * Shows the weight selector as a composable navigation destination, with whole-number values and
 * the unit_kg label. The stored weight and 60f go to HeightWeightSelector, along with a
 * WeightSelectCallback that pops the sheet and stores a positive pick.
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

internal class WeightSheet(
    private val userState: MutableState<User>,
    private val navController: NavHostController,
    private val onUserChange: (User) -> Unit)
    : @Composable (ColumnScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(colContext: ColumnScope, backStackEntry: NavBackStackEntry) {
        // Builds 136 values, 15 to 150 inclusive in steps of 1. Adding 1f to whole floats is exact
        // in this range, so the last step lands on 150 exactly.
        val weights = mutableListOf<Float>().apply {
            var i = 15f
            while (i <= 150f) {
                add(i)
                i += 1f
            }
        }
        val weightTitle = stringResource(id = R.string.weight)
        val unitWeight = stringResource(id = com.norvavel.cpp.R.string.unit_kg)
        HeightWeightSelector(weightTitle,
            weights,
            userState.value.weight,
            60f,
            unitWeight,
            WeightSelectCallback(navController, userState, onUserChange))
    }
}
