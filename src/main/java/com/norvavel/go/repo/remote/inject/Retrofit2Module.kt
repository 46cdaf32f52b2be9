/*
 * Builds the singleton HTTP stack. provideOkHttpClient reads cache, timeouts and interceptors from
 * the bound OkHttpProvider, and provideRetrofit2 wraps that client with the api_server base URL,
 * an RxJava2 call adapter and a Gson converter. The API services get this Retrofit through its
 * retrofitApi qualifier.
 */
package com.norvavel.go.repo.remote.inject

import com.google.gson.GsonBuilder
import com.norvavel.go.repo.remote.providers.OkHttpProvider
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object Retrofit2Module {

    @Provides
    @Singleton
    fun provideOkHttpClient(provider: OkHttpProvider): OkHttpClient {
        // All three timeouts share a single unit from the provider.
        val builder = OkHttpClient().newBuilder()
        builder.cache(provider.cache())
        val unit = provider.timeOutUnit()
        builder.connectTimeout(provider.connectTimeOut(), unit)
        builder.readTimeout(provider.readTimeOut(), unit)
        builder.writeTimeout(provider.writeTimeOut(), unit)
        // Interceptors run in the order they are added, so the log interceptors, added last and
        // only when logging is enabled, see each request after the provider's own interceptors
        // have changed it.
        for (interceptor in provider.interceptors()) {
            builder.addInterceptor(interceptor)
        }
        if (provider.isLogEnable()) {
            for (interceptor in provider.logInterceptors()) {
                builder.addInterceptor(interceptor)
            }
        }
        return builder.build()
    }

    // Named provider for Retrofit instance
    @Provides
    @Singleton
    @Named("retrofitApi")
    fun provideRetrofit2(
        client: OkHttpClient,
        @Named("api_server") api: String
    ): Retrofit {
        // Retrofit requires the api_server URL to end in a slash, and the Gson date format applies
        // to both parsing and writing Date fields.
        val retrofit = Retrofit.Builder()
            .baseUrl(api)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(
                GsonConverterFactory.create(
                    GsonBuilder()
                        .setDateFormat("yyyy-MM-dd HH:mm:ss")
                        .create()
                )
            )
            .client(client)
            .build()
        return retrofit
    }
}
