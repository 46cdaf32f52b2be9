/*
 * Holds a callback that does nothing, visible only within this file.
 */
package com.norvavel.go.ui.compose

private val YrYesOrNoDialogEmptyAction: () -> Unit = {}
