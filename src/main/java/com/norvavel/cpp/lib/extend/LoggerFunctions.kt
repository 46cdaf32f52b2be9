/*
 * Top-level logging shortcuts that forward to the Logger held in LoggerProvider. A call is
 * silently dropped when no provider is set or its soft reference has been cleared. Java code calls
 * them as static methods of LoggerKt.
 */
@file:JvmName("LoggerKt")

package com.norvavel.cpp.lib.extend

import android.util.Log

var logBleSave = false

fun f(message: String) {
  LoggerProvider.provider?.get()?.f(message)
}

fun f(message: String?, t: Throwable? = null) {
  LoggerProvider.provider?.get()?.f(t, message)
}

fun logv(message: String?) {
  LoggerProvider.provider?.get()?.printLog(Log.VERBOSE, null, message)
}

fun logo(message: String) {
  LoggerProvider.provider?.get()?.o(message)
}

fun logd(message: String?) {
  LoggerProvider.provider?.get()?.printLog(Log.DEBUG, null, message)
}

fun logi(message: String?) {
  LoggerProvider.provider?.get()?.printLog(Log.INFO, null, message)
}

fun logw(message: String?) {
  LoggerProvider.provider?.get()?.printLog(Log.WARN, null, message)
}

fun loge(message: String?) {
  LoggerProvider.provider?.get()?.printLog(Log.ERROR, null, message)
}

/**
 * Without its own JVM name this extension would compile to the same static logw(String) signature
 * as the function above.
 */
@JvmName("logwOf")
fun String?.logw() = logw(this)

@JvmName("logeOf")
fun String?.loge() = loge(this)
