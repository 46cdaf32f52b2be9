package com.norvavel.go.base

import kotlinx.coroutines.CoroutineDispatcher

/**
 * The dispatchers the app runs work on; AppModule gives IO, Default and Main.
 */
data class AppCoroutineDispatchers(
    val io: CoroutineDispatcher,
    val computation: CoroutineDispatcher,
    val main: CoroutineDispatcher
)
