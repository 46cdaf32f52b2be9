/*
 * Holds the 15-second default timeout that Interactor.invoke uses, and a helper that turns any
 * suspend block into a cold Flow of InvokeStatus.
 */
@file:JvmName("InteractorKt")

package com.norvavel.go.domain.interactors

import com.norvavel.go.base.InvokeError
import com.norvavel.go.base.InvokeStarted
import com.norvavel.go.base.InvokeStatus
import com.norvavel.go.base.InvokeSuccess
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/**
 * 15 seconds as milliseconds: 15000.
 */
internal val defaultTimeoutMs = TimeUnit.SECONDS.toMillis(15)

/**
 * 通用接口 T类型可能什么都不是
 */
suspend inline fun <T> withInvokeStatus(
    crossinline block: suspend () -> T
): Flow<InvokeStatus> {
    return flow {
        try {
            emit(InvokeStarted)
            // The value returned by block is discarded; only completion matters.
            block()
            emit(InvokeSuccess)
        } catch (t: Exception) {
            // A throwing block never reaches InvokeSuccess, so collectors see Started then Error.
            emit(InvokeError(t))
            t.printStackTrace()
        }
    }.catch { t -> emit(InvokeError(t));t.printStackTrace() }
}
