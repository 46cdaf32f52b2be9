/*
 * Builds the app's repositories by hand, all sharing one Retrofit, one in-memory Room database and
 * one MMKV, so tests can use them without Hilt. The OkHttp interceptor needs AuthRefresh,
 * AuthRefresh needs userRepo, and userRepo needs the Retrofit built with that interceptor. The
 * Provider lambda breaks this cycle by reading the lateinit authRefresh only when called, and init
 * sets it after every property exists. smsCode and signIn run the real interactors against the
 * server and read back the code it issued.
 */
package com.norvavel.go.repo

import com.norvavel.go.base.AppCoroutineDispatchers
import com.norvavel.go.base.InvokeStatus
import com.norvavel.go.domain.auth.YrManager
import com.norvavel.go.domain.interactors.AuthBySms
import com.norvavel.go.domain.interactors.AuthRefresh
import com.norvavel.go.domain.interactors.GetSmsCode
import com.norvavel.go.repo.data.DeviceRepo
import com.norvavel.go.repo.data.ResourceRepo
import com.norvavel.go.repo.data.UserRepo
import com.norvavel.go.repo.local.data.DeviceDataStore
import com.norvavel.go.repo.local.data.ResourceDataStore
import com.norvavel.go.repo.local.data.UserDataStore
import com.norvavel.go.repo.local.db.YrRoomDatabase
import com.norvavel.go.repo.mappers.ProtoAccountToAccountMapper
import com.norvavel.go.repo.mappers.UserToEditFormMapper
import com.norvavel.go.repo.remote.data.DeviceDataSource
import com.norvavel.go.repo.remote.data.GetSmsCodeSource
import com.norvavel.go.repo.remote.data.ResourceDataSource
import com.norvavel.go.repo.remote.data.UserDataSource
import com.norvavel.go.repo.remote.entities.SmsType
import com.norvavel.go.repo.remote.inject.ApiServiceInject
import com.norvavel.go.repo.remote.inject.Retrofit2Module
import com.norvavel.go.repo.remote.interceptors.NetInterceptor
import com.norvavel.go.repo.remote.providers.YrOkHttpProvider
import com.norvavel.log.Logger
import com.norvavel.stubs.backend.BackendServer
import com.tencent.mmkv.MMKV
import androidx.room.Room
import java.lang.reflect.Proxy
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import org.robolectric.RuntimeEnvironment

/**
 * The app's data layer joined as Hilt would join it (the modules' own providers), against the
 * backend stand-in and an in-memory database.
 */
class AppGraph(val server: BackendServer) {
    val app = RuntimeEnvironment.getApplication()
    /**
     * Unconfined runs resumed coroutines on whatever thread resumes them.
     */
    val dispatchers = AppCoroutineDispatchers(Dispatchers.IO, Dispatchers.Default, Dispatchers.Unconfined)
    private val logger = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Logger::class.java)) { _, _, _ -> null } as Logger
    /**
     * allowMainThreadQueries lets DAOs run on Robolectric's test thread, which is the main thread.
     */
    val db: YrRoomDatabase = Room.inMemoryDatabaseBuilder(app, YrRoomDatabase::class.java).allowMainThreadQueries().build()
    /**
     * initialize must run before mmkvWithID; its own return value is discarded.
     */
    val mmkv: MMKV = MMKV.initialize(app).let { MMKV.mmkvWithID(app.packageName, MMKV.MULTI_PROCESS_MODE) }
    val yrManager = YrManager(app, mmkv)

    /**
     * Read only through the interceptor's Provider. A request before init assigns it would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var authRefresh: AuthRefresh
    val retrofit = Retrofit2Module.provideRetrofit2(
        Retrofit2Module.provideOkHttpClient(YrOkHttpProvider(app, logger).also {
            it.interceptor = NetInterceptor(Provider { authRefresh }, logger)
        }),
        server.baseUrl()
    )
    val userDataStore = UserDataStore(dispatchers, db.authDao(), db.accountDao(), db.linkDao())
    val userRepo = UserRepo(
        yrManager,
        UserDataSource(ApiServiceInject.provideOauthService(retrofit), ApiServiceInject.provideAccountService(retrofit),
            ProtoAccountToAccountMapper(), UserToEditFormMapper()),
        userDataStore
    )
    val deviceRepo = DeviceRepo(
        dispatchers, yrManager, db.bleFilesDao(),
        DeviceDataSource(ApiServiceInject.provideDeviceService(retrofit)),
        DeviceDataStore(db.deviceDao(), db.sessionDao(), db.bundleDao(), db.summaryReportDao())
    )

    val resourceRepo = ResourceRepo(
        ResourceDataSource(ApiServiceInject.provideResourceService(retrofit), ApiServiceInject.provideUploadService(retrofit)),
        ResourceDataStore(db.resourcesDao()), yrManager, logger
    )

    init {
        // Runs after every property initializer, because initializers and init blocks run in
        // declaration order and this block comes last.
        authRefresh = AuthRefresh(userRepo, dispatchers)
    }

    /** Asks for a login code and returns the one the server sent. */
    suspend fun smsCode(phone: String): Int {
        // toList() collects the interactor's whole flow, so the request has finished before the
        // code is read.
        GetSmsCode(GetSmsCodeSource(ApiServiceInject.provideSmsService(retrofit)))(GetSmsCode.Params(phone, SmsType.LOGIN)).toList()
        // The !! throws if the server recorded no code for phone.
        return server.lastSmsCode(phone)!!.toInt()
    }

    /** Signs in by SMS with code (the one sent when null). */
    suspend fun signIn(phone: String, code: Int? = null): List<InvokeStatus> {
        // A code is requested even when code is given; the given one then replaces it.
        val sent = smsCode(phone)
        // toList returns every InvokeStatus the sign-in flow emits, in order.
        return AuthBySms(userRepo, dispatchers)(AuthBySms.Params(phone, code ?: sent)).toList()
    }
}
