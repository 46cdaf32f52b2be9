package com.norvavel.log

/**
 * The app's logger: the device layer's Logger plus the levels the app logs at.
 */
interface Logger : com.norvavel.cpp.lib.extend.Logger {
    fun v(message: String)
    fun d(message: String)
    fun i(message: String)
    fun i(t: Throwable)
    fun w(message: String)
    fun e(message: String)

    /** A line for the log file whatever the level, e.g. a stack trace. */
    fun logH(message: String)
}
