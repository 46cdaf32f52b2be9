/*
 * Collects invocation statuses until the flow ends, pairing each start with one error or success
 * so an optional loading counter goes up and back down; errors are also logged and shown.
 */
package com.norvavel.go.util

import com.norvavel.go.base.InvokeError
import com.norvavel.go.base.InvokeStarted
import com.norvavel.go.base.InvokeStatus
import com.norvavel.go.base.InvokeSuccess
import com.norvavel.go.base.UiMessage
import com.norvavel.go.base.UiMessageManager
import com.norvavel.go.exceptions.ApiException
import com.norvavel.log.Logger
import kotlinx.coroutines.flow.Flow

suspend fun Flow<InvokeStatus>.collectStatus(
    counter: ObservableLoadingCounter? = null,
    logger: Logger? = null,
    uiMessageManager: UiMessageManager? = null
) = collect { status ->
    when (status) {
        is InvokeStarted -> {
            counter?.addLoader()
        }

        is InvokeError -> {
            status.throwable.let { error ->
                logger?.i(error)
                // An ApiException keeps its code, with a null message sent as an empty string;
                // other errors are wrapped whole.
                when (error) {
                    is ApiException -> uiMessageManager?.emitMessage(UiMessage(error.message ?: "", error.code))
                    else -> uiMessageManager?.emitMessage(UiMessage(error))
                }
            }
            counter?.removeLoader()
        }

        is InvokeSuccess -> {
            counter?.removeLoader()
        }
    }
}
