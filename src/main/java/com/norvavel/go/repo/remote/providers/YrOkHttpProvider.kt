package com.norvavel.go.repo.remote.providers

import android.content.Context
import com.norvavel.go.BuildConfig
import com.norvavel.go.repo.remote.interceptors.NetInterceptor
import com.norvavel.log.Logger
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor

/**
 * The app's HTTP settings: a 10 MB cache in the cache folder, 15 s timeouts, NetInterceptor for
 * auth, and request logging to the app's logger in debug builds.
 */
class YrOkHttpProvider @Inject constructor(
    @ApplicationContext private val context: Context,
    private val logger: Logger
) : OkHttpProvider {

    @Inject
    lateinit var interceptor: NetInterceptor

    override fun cache(): Cache = Cache(File(context.cacheDir, "http"), 10L * 1024 * 1024)

    override fun timeOutUnit(): TimeUnit = TimeUnit.SECONDS

    override fun connectTimeOut(): Long = 15

    override fun readTimeOut(): Long = 15

    override fun writeTimeOut(): Long = 15

    override fun interceptors(): List<Interceptor> = listOf(interceptor)

    override fun isLogEnable(): Boolean = BuildConfig.DEBUG

    override fun logInterceptors(): List<Interceptor> =
        listOf(HttpLoggingInterceptor { logger.d(it) }.setLevel(HttpLoggingInterceptor.Level.BODY))
}
