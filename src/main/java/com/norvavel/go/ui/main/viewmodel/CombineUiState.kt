/*
 * Packs a loading flag and an optional message into one UiViewState.
 */
package com.norvavel.go.ui.main.viewmodel

import com.norvavel.go.base.UiMessage
import com.norvavel.go.base.UiViewState

internal fun combineUiState(
    isLoading: Boolean,
    catchEx: UiMessage?
) = UiViewState(isLoading, catchEx)
