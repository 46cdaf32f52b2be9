/*
 * A shared no-op action; invoking it has no effect.
 */
package com.norvavel.go.ui.data

internal object UserScoreInfoEmptyAction : () -> Unit {
    override fun invoke() = Unit
}
