/*
 * Unwraps API envelope responses into their data or an ApiException, and runs suspend calls with
 * retries. withRetry calls the block up to maxAttempts times, asks defaultShouldRetry whether a
 * failure is worth another try, and for HTTP errors asks getRetryAfter how long to pause.
 */
package com.norvavel.go.repo.remote.extensions

import com.norvavel.cpp.lib.extend.loge
import com.norvavel.go.exceptions.ApiException
import com.norvavel.go.repo.remote.entities.Response
import kotlinx.coroutines.delay
import retrofit2.HttpException
import java.io.IOException

/**
 * A code of 1 means success and returns data, which must then be non-null; any other code becomes
 * an ApiException carrying the message, or an empty one.
 */
fun <T> Response<T>.bodyOrThrow(): T {
    return if (this.code == 1) {
        this.data!!
    } else {
        throw ApiException(this.msg ?: "", this.code)
    }
}


suspend fun <T> withRetry(
    defaultDelay: Long = 100,
    maxAttempts: Int = 3,
    shouldRetry: (Throwable) -> Boolean = ::defaultShouldRetry,
    block: suspend () -> T,
): T {
    // The return inside this inline lambda exits withRetry itself on the first success.
    repeat(maxAttempts) { index ->
        try {
            return block()
        } catch (e: Throwable) {
            // With the defaults, the quadratic pause is 0 ms after the first failure and 100 ms
            // after the second, and the third failure is rethrown.
            if (index == maxAttempts - 1 || !shouldRetry(e)) {
                loge("withRetry [${maxAttempts}] isFailure exception:[${e.message}]")
                throw e
            }
            // Quadratic backoff, overridden by the server's Retry-After hint when present
            var delayMs = (index * index * defaultDelay)
            if(e is HttpException){
                // A 400 is rethrown at once, even when a custom shouldRetry accepts it.
                if(e.code() == 400){
                    throw e
                }
                getRetryAfter(e)?.let {
                    // The header value in seconds, converted to milliseconds plus 10, floored at
                    // defaultDelay: "2" gives 2010.
                    delayMs = it.coerceAtLeast(defaultDelay)
                }
            }
            delay(delayMs)
        }
    }
    // Reached only when maxAttempts is zero or less, so that the block never runs.
    throw IllegalStateException("Unknown exception from executeWithRetry")
}


private fun defaultShouldRetry(throwable: Throwable): Boolean {
    return when {
        // Among HTTP errors only 429 is retried; I/O failures always are, while API and other
        // errors never are.
        throwable is HttpException -> throwable.code() == 429
        throwable is ApiException -> false
        throwable is IOException -> true
        else -> false
    }
}

private fun getRetryAfter(e: HttpException): Long? {
    val retryAfterHeader = e.response()?.headers()?.get("Retry-After")
    val retryAfter = when {
        // A missing, empty or non-numeric header yields null, so the quadratic pause stands.
        retryAfterHeader.isNullOrEmpty() -> null
        else -> try {
            10+retryAfterHeader.toLong()*1000
        } catch (e: NumberFormatException) {
            null
        }
    }
    return retryAfter
}
