package com.norvavel.go.repo.remote.providers

import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Interceptor

/**
 * What Retrofit2Module builds the app's OkHttpClient from: cache, timeouts (all in timeOutUnit),
 * the interceptors, and the log interceptors added after them while logging is on.
 */
interface OkHttpProvider {
    fun cache(): Cache?

    fun timeOutUnit(): TimeUnit

    fun connectTimeOut(): Long

    fun readTimeOut(): Long

    fun writeTimeOut(): Long

    fun interceptors(): List<Interceptor>

    fun isLogEnable(): Boolean

    fun logInterceptors(): List<Interceptor>
}
