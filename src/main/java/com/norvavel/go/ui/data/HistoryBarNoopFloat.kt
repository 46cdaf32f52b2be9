/*
 * A do-nothing callback taking a nullable float; calling it has no effect.
 */
package com.norvavel.go.ui.data

internal object HistoryBarNoopFloat : (Float?) -> Unit {
    override fun invoke(p1: Float?) {}
}
