/*
 * Wraps a back callback as a plain function object that only calls it.
 */
package com.norvavel.go.ui.main

internal class OnBackClickAction(
    private val onBackClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onBackClick()
    }
}
