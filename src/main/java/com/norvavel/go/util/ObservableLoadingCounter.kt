/*
 * Counts in-progress loads with an atomic counter and pushes each new count into a StateFlow. It
 * exposes a Boolean flow that is true while the count is above zero. Because of
 * distinctUntilChanged, a count going from 2 to 1 emits nothing new.
 */
package com.norvavel.go.util

import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class ObservableLoadingCounter {
    private val count = AtomicInteger()
    private val loadingState = MutableStateFlow(count.get())

    fun addLoader() {
        loadingState.value = count.incrementAndGet()
    }

    fun removeLoader() {
        loadingState.value = count.decrementAndGet()
    }

    fun getObservable(): Flow<Boolean> {
        return loadingState
            .map { it > 0 }
            .distinctUntilChanged()
    }
}
