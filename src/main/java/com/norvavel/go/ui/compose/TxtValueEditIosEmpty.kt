/*
 * A no-op action object for slots that need a () -> Unit callback.
 */
package com.norvavel.go.ui.compose

internal object TxtValueEditIosEmpty : () -> Unit {
    override fun invoke() = Unit
}
