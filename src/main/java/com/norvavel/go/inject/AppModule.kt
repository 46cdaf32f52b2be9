/*
 * Hilt module installed in the singleton component that builds app-wide services. The package
 * name, provided under the ApplicationId qualifier, is passed back in as the id of the MMKV store.
 * Providers marked Singleton hand out one shared instance, while unscoped ones build a new object
 * at each injection.
 */
package com.norvavel.go.inject

import android.app.Application
import com.tencent.mmkv.MMKV
import com.norvavel.go.base.AppCoroutineDispatchers
import com.norvavel.go.base.UiMessageManager
import com.norvavel.go.util.ObservableLoadingCounter
import com.norvavel.log.Logger
import com.norvavel.log.YrLogger
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers

@Module(includes = [])
@InstallIn(SingletonComponent::class)
object AppModule {
    @Provides
    @ApplicationId
    fun provideApplicationId(application: Application): String {
        return application.packageName
    }

    @Provides
    @Singleton
    fun provideMMKV(application: Application, @ApplicationId applicationId: String): MMKV {
        // MMKV must be initialized before any instance is opened; MULTI_PROCESS_MODE lets the
        // app's other processes share this store.
        MMKV.initialize(application)
        return MMKV.mmkvWithID(applicationId, MMKV.MULTI_PROCESS_MODE)
    }

    @Provides
    @Singleton
    fun provideLogger(): Logger {
        return YrLogger()
    }

    @Provides
    @Singleton
    fun provideCoroutineDispatchers() = AppCoroutineDispatchers(
        io = Dispatchers.IO,
        computation = Dispatchers.Default,
        main = Dispatchers.Main
    )

    /**
     * Unscoped, so each consumer gets its own counter.
     */
    @Provides
    fun provideObservableLoadingCounter() = ObservableLoadingCounter()

    @Provides
    fun provideUiMessageManager() = UiMessageManager()

    /**
     * The backend's base URL: the system property "api_server" when set (runs and tests point it
     * at another server), else the app's own.
     */
    @Provides
    @Named("api_server")
    fun provideApiServer(): String = System.getProperty("api_server") ?: api_server
}
