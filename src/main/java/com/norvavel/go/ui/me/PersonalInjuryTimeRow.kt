/*
 * Draws one settings row: a label with a red required-field asterisk, then the user's injury start
 * month or a placeholder, then a chevron. The month and chevron are pushed to the right edge.
 */
package com.norvavel.go.ui.me

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.norvavel.cpp.lib.utils.TimeUtil
import com.norvavel.go.repo.local.entities.User
import com.norvavel.go.ui.compose.ChevronRight
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.colorRed
import com.norvavel.go.ui.theme.pagePadding
import com.norvavel.go.ui.theme.yrStyleBody
import com.norvavel.go.ui.theme.yrStyleLight

@Composable
fun PersonalInjuryTimeRow(
	user : User
){
	Row(
		modifier = Modifier
			.padding(horizontal = pagePadding),
		horizontalArrangement = Arrangement.Start,
		verticalAlignment = Alignment.Top
	) {
		// Each child centers itself vertically, overriding the row's Top alignment.
		YrText(
			"开始时间",
			Modifier.align(Alignment.CenterVertically)
		)
		YrText(
			" *",
			Modifier.align(Alignment.CenterVertically),
			yrStyleBody(color = colorRed)
		)
		// The weighted spacer takes all leftover width, pushing the value and the chevron to the
		// row's end.
		Spacer(modifier = Modifier.weight(1f))
		// injuryDay is converted to a Date and formatted short. When it is null, the placeholder
		// text is shown, so an unset date still renders.
		YrText(
			user.injuryDay?.let { TimeUtil.texYmShort(TimeUtil.dayToDate(it)) } ?: "请选择",
			Modifier.align(Alignment.CenterVertically),
			yrStyleLight()
		)
		ChevronRight(
			modifier = Modifier.align(Alignment.CenterVertically)
		)
	}
}
