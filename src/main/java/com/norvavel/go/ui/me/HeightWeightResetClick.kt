/*
 * Click handler that always reports 0f to onClick, whatever was selected.
 */
package com.norvavel.go.ui.me

private class HeightWeightResetClick(private val onClick: (Float) -> Unit) : (() -> Unit) {
    override fun invoke() {
        onClick(0f)
    }
}
