/*
 * Shows a date picker for the user's injury or illness day as a composable navigation destination.
 * It preselects the stored injuryDay and allows dates up to now, and no earlier than the birthday
 * when one parses. The pick goes to an InjuryPickCallback, which pops the sheet and saves the
 * date. Unlike the birthday sheet, this one passes false as the last flag of the array.
 */
package com.norvavel.go.ui.me

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.norvavel.cpp.lib.utils.TimeUtil
import com.norvavel.go.R
import com.norvavel.go.repo.local.entities.User
import java.util.Calendar

internal class InjurySheet(
    private val userState: MutableState<User>,
    private val navController: NavHostController,
    private val onUserChange: (User) -> Unit)
    : @Composable (ColumnScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(colContext: ColumnScope, backStackEntry: NavBackStackEntry) {

        val title = stringResource(id = R.string.injury_or_illness_day)
        // A null injuryDay, or a null result from dayToDate, leaves selectedDay null, so nothing
        // is preselected.
        val selectedDay = userState.value.injuryDay?.let { TimeUtil.dayToDate(it) }?.time?.let {
            Calendar.getInstance().apply { timeInMillis = it }
        }
        val maximumDay = Calendar.getInstance()
        val enableMonth = arrayOf(true, true, false)
        // the injury day cannot lie before the birthday, if one is set
        val minimumDay = Calendar.getInstance().apply {
                // Without a parseable birthday, the minimum is the birthday picker's, 1920-01-01.
                set(Calendar.YEAR, 1920)
                set(Calendar.MONTH, 0)
                set(Calendar.DAY_OF_MONTH, 1)
                // The birthday's millis replace the whole calendar value set above. For example, a
                // birthday of 1990-05-12 makes that day the earliest choice instead of 1920-01-01.
                userState.value.birthday?.let { TimeUtil.dayToDate(it)?.time }?.let {
                    timeInMillis = it
                }
            }
        ShowDatePickerView(title,
            selectedDay,
            maximumDay,
            minimumDay,
            Calendar.getInstance(),
            enableMonth,
            InjuryPickCallback(navController, userState, onUserChange))
    }
}
