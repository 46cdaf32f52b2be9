/*
 * Combines the loading counter and the UI message manager into one uiState flow that screens
 * collect. clearMessage removes a message by id inside viewModelScope, and the combined flow then
 * emits the new state.
 */
package com.norvavel.go.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norvavel.go.util.ObservableLoadingCounter
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
open class YViewModel @Inject constructor() : ViewModel() {

    val loadingState = ObservableLoadingCounter()
    val uiMessageManager = UiMessageManager()

    fun clearMessage(id: Long) {
        viewModelScope.launch {
            uiMessageManager.clearMessage(id)
        }
    }

    /**
     * Declared after loadingState and uiMessageManager because property initializers run in order
     * and combine reads both. WhileSubscribed(5000) keeps the upstream alive five seconds after
     * the last collector leaves.
     */
    val uiState: StateFlow<UiViewState> = combine(
        loadingState.getObservable(),
        uiMessageManager.message
    ) { isLoading, message ->
        UiViewState(
            dialog = isLoading,
            toast = message,
        )
    }.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000),
        UiViewState(
            dialog = false,
            toast = null
        )
    )

}
