/*
 * Calls the callback with true only when selected is true.
 */
package com.norvavel.go.ui.me

internal fun notifyPatientSelected(selected: Boolean, onPatientSelected: (Boolean) -> Unit) {
    if (selected) {
        onPatientSelected(true)
    }
}
