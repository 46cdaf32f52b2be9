package com.norvavel.go.base

/**
 * Progress of one interactor call: started, then loading updates, then success or error.
 */
abstract class InvokeStatus

object InvokeStarted : InvokeStatus()

object InvokeSuccess : InvokeStatus()

data class InvokeError(val throwable: Throwable) : InvokeStatus()

/** progress in percent, null while unknown. */
data class InvokeLoading(val progress: Float? = null) : InvokeStatus()
