/*
 * Reusable constraint block that links a child's top edge to its parent's top edge.
 */
package com.norvavel.go.ui.me

import androidx.constraintlayout.compose.ConstrainScope

private object InjuryTypeTopConstraint : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        constrain.top.linkTo(constrain.parent.top)
    }
}
