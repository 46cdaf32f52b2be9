/*
 * Turns a stream of parameters into one output flow. invoke pushes parameters, and flow starts a
 * new observable for each distinct value, cancelling the previous one.
 */
package com.norvavel.go.domain.interactors

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

abstract class SubjectInteractor<P : Any, T> {
    /**
     * Replays the latest parameters to late collectors; with DROP_OLDEST, tryEmit never suspends
     * and drops the oldest value when full.
     */
    private val paramState: MutableSharedFlow<P> = MutableSharedFlow(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    operator fun invoke(params: P) {
        paramState.tryEmit(params)
    }
    protected abstract fun createObservable(params: P): Flow<T>
    val flow: Flow<T> = paramState
        .distinctUntilChanged() // and only if it's changed
        .transformLatest { emitAll(createObservable(it)) }
        .distinctUntilChanged()
}
