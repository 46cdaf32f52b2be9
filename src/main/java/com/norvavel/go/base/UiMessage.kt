package com.norvavel.go.base

import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/**
 * A message for the screen; code is the server's error code (0 when none). Each message gets its
 * own id, by which the screen clears it once shown.
 */
data class UiMessage(
    val message: String,
    val code: Int = 0,
    val id: Long = UUID.randomUUID().mostSignificantBits,
) {
    constructor(t: Throwable) : this(t.message ?: "")
}

/**
 * Queue of messages: message is the oldest one not yet cleared, or null.
 */
class UiMessageManager {
    private val messages = MutableStateFlow(emptyList<UiMessage>())

    val message: Flow<UiMessage?> = messages.map { it.firstOrNull() }.distinctUntilChanged()

    suspend fun emitMessage(message: UiMessage) {
        messages.update { it + message }
    }

    suspend fun clearMessage(id: Long) {
        messages.update { list -> list.filterNot { it.id == id } }
    }
}

/**
 * What a screen shows: a loading dialog while work runs, and a toast for the current message.
 */
data class UiViewState(
    val dialog: Boolean = false,
    val toast: UiMessage? = null,
)
