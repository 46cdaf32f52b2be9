/*
 * Holds the two transfer flags the UI observes; both default to false.
 */
package com.norvavel.go.ui.control.viewmodel

data class TransferViewState(
    val reading: Boolean = false,
    val receiving: Boolean = false,
)
