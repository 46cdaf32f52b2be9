/*
 * A no-op callback that takes a Long value and ignores it.
 */
package com.norvavel.go.ui.data

val DataScreenValueChanged = { _: Long -> }
