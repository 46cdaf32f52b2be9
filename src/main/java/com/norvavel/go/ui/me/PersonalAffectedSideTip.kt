/*
 * Curried factory: given a tip callback and anchor state, returns a click handler that shows the
 * affected-side tip.
 */
package com.norvavel.go.ui.me

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntOffset
import com.norvavel.go.R

internal val PersonalAffectedSideTip =
	{ onShowTips : (String, Array<Int>) -> Unit, tipsRect : MutableState<IntOffset> ->
		{
			// The anchor is read when clicked, not when the handler is built.
			onShowTips(
				"在身体的哪一侧使用。",
				arrayOf(R.string.affected_side, tipsRect.value.x, tipsRect.value.y)
			)
		}
	}
