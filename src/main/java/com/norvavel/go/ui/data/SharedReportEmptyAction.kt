/*
 * A shared no-op action that does nothing when invoked.
 */
package com.norvavel.go.ui.data

internal object SharedReportEmptyAction : () -> Unit {
    override fun invoke() = Unit
}
