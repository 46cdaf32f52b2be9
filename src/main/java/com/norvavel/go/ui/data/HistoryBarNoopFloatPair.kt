/*
 * A do-nothing callback taking two floats, the same shape as a visible-range callback.
 */
package com.norvavel.go.ui.data

internal object HistoryBarNoopFloatPair : (Float, Float) -> Unit {
    override fun invoke(a: Float, b: Float) {}
}
