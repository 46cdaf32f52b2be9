package com.norvavel.go.ui.me

import android.content.Context
import com.norvavel.cpp.lib.utils.TimeUtil
import com.norvavel.go.R
import com.norvavel.go.repo.local.entities.User
import com.norvavel.go.ui.compose.toast

// The injury date picker is only opened once a valid birthday is set.
internal fun PersonalBirthdayClick(
	user : User,
	onClickListener : (route : String) -> Unit,
	context : Context
) = {
	if (user.birthday?.let { TimeUtil.dayToDate(it) } != null) {
		onClickListener("date_injury_picker")
	} else {
		// Reached when birthday is null or dayToDate gives null for it, so the picker stays
		// closed.
		context.toast(context.getString(R.string.input_birthday_first))
	}
}
