/*
 * Shows a date picker for the user's birthday as a composable navigation destination. It turns the
 * stored day string into a Calendar to preselect it and limits the choice to between 1920-01-01
 * and the current moment. The pick goes to a BirthdayPickCallback, which pops the sheet and saves
 * the date.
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

internal class BirthdaySheet(
    private val userState: MutableState<User>,
    private val navController: NavHostController,
    private val onUserChange: (User) -> Unit)
    : @Composable (ColumnScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(colContext: ColumnScope, backStackEntry: NavBackStackEntry) {
        val title = stringResource(id = R.string.birthday)
        // A null birthday, or a null result from dayToDate, leaves selectedDay null, so nothing is
        // preselected.
        val selectedDay = userState.value.birthday?.let { TimeUtil.dayToDate(it) }?.time?.let {
            Calendar.getInstance().apply { timeInMillis = it }
        }
        // The latest selectable birthday is now.
        val maximumDay = Calendar.getInstance()
        // Calendar months are 0-based, so month 0 is January. Only the year, month and day are
        // set, and the time of day stays that of now.
        val minimumDay = Calendar.getInstance().apply {
            set(Calendar.YEAR, 1920)
            set(Calendar.MONTH, 0)
            set(Calendar.DAY_OF_MONTH, 1)
        }
        ShowDatePickerView(title,
            selectedDay,
            maximumDay,
            minimumDay,
            Calendar.getInstance(),
            arrayOf(true, true, true),
            BirthdayPickCallback(navController, userState, onUserChange))
    }
}
