package com.norvavel.go.ui.me

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.unit.IntOffset

// Stores the bottom-left corner of the laid-out element as the tips anchor.
internal val PersonalTipsRectListener =
	{ tipsRect : MutableState<IntOffset> ->
		{ coordinates : LayoutCoordinates ->
			val bounds = coordinates.boundsInRoot()
			// Pixel floats are truncated to Int, measured from the root, not the parent.
			tipsRect.value =
				IntOffset(bounds.bottomLeft.x.toInt(), bounds.bottomLeft.y.toInt())
		}
	}
