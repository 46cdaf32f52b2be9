/*
 * Shared no-argument callback that does nothing when invoked.
 */
package com.norvavel.go.ui.data

internal object DataSummaryNoOp : () -> Unit {
  override fun invoke() = Unit
}
