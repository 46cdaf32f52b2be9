/*
 * Click handler that does nothing, for places that need some callback.
 */
package com.norvavel.go.ui.compose

private object YrDialogTxtValueEditDefault : () -> Unit { override fun invoke() = Unit }
