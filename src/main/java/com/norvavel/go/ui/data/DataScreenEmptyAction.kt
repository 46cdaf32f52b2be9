/*
 * A shared no-op callback for places that require a parameterless action.
 */
package com.norvavel.go.ui.data

val DataScreenEmptyAction = {}
