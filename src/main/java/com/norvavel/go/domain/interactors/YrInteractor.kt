/*
 * Base for interactors that run one suspend operation inside a cold Flow of InvokeStatus. The work
 * starts only when the flow is collected, then InvokeStarted, doWork and InvokeSuccess follow in
 * order under a timeout. Each outcome goes both to the stream and to the caller's callbacks.
 */
package com.norvavel.go.domain.interactors

import com.norvavel.go.base.InvokeError
import com.norvavel.go.base.InvokeStarted
import com.norvavel.go.base.InvokeStatus
import com.norvavel.go.base.InvokeSuccess
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

abstract class YrInteractor<P, T> {

    operator fun invoke(
        params: P,
        onSuccess: (T) -> Unit = {},
        onError: (Throwable) -> Unit = {},
        timeoutMs: Long = defaultTimeoutMs,
    ): Flow<InvokeStatus> = flow {
        try {
            withTimeout(timeoutMs) {
                emit(InvokeStarted)
                doWork(params).let { result ->
                    try {
                        // A throwing onSuccess is only printed, so InvokeSuccess is still emitted.
                        onSuccess(result)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    emit(InvokeSuccess)
                }
            }
        } catch (e: TimeoutCancellationException) {
            // A timeout is reported as InvokeError before onError runs.
            emit(InvokeError(e))
            onError(e)
        }
    }
        .catch { throwable ->
            emit(InvokeError(throwable))
            // Other failures from doWork end up here and are reported the same way.
            onError(throwable)
        }

    protected abstract suspend fun doWork(params: P): T
}
