/*
 * Pins a constrained element's bottom edge to its parent's bottom edge.
 */
package com.norvavel.go.ui.me

import androidx.constraintlayout.compose.ConstrainScope

object BottomToParentBottom : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.bottom.linkTo(scope.parent.bottom)
    }
}
