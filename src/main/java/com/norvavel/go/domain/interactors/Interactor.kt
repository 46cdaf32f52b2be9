package com.norvavel.go.domain.interactors

import androidx.compose.runtime.Stable
import com.norvavel.cpp.lib.extend.loge
import com.norvavel.go.base.InvokeError
import com.norvavel.go.base.InvokeStarted
import com.norvavel.go.base.InvokeStatus
import com.norvavel.go.base.InvokeSuccess
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withTimeout

/**
 * Executes business logic in [doWork] and keeps posting updates to the result as
 * [InvokeStatus].
 * Timeouts and other exceptions are emitted as [InvokeError].
 */
@Stable
abstract class Interactor<in P> {
    /**
     * The timeout wraps both emits as well as doWork, so time the collector spends handling
     * InvokeStarted counts toward timeoutMs.
     */
    operator fun invoke(params: P, timeoutMs: Long = defaultTimeoutMs): Flow<InvokeStatus> = flow {
        try {
            withTimeout(timeoutMs) {
                emit(InvokeStarted)
                doWork(params)
                emit(InvokeSuccess)
            }
        } catch (t: TimeoutCancellationException) {
            // A timeout is emitted as an error value here, not rethrown, so collectors see it as a
            // normal InvokeError.
            emit(InvokeError(t))
        }
    }.catch { throwable ->
        emit(InvokeError(throwable))
        // Reached only for non-timeout failures; the timeout path above does not print or log.
        throwable.printStackTrace()
        throwable.message.loge()
    }

    /**
     * Runs the work directly, without status updates or timeout.
     */
    suspend fun executeSync(params: P) = doWork(params)

    /**
     * Override this to set the code to be executed.
     */
    protected abstract suspend fun doWork(params: P)
}
