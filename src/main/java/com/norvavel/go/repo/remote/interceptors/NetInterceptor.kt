/*
 * Adds a bearer access token and an "ANDROID" User-Agent to outgoing OkHttp requests, then reacts
 * to the status code. A 400 from a URL other than the token endpoint runs AuthRefresh and retries
 * once. A 401 from the token endpoint ends the login. Tokens are read from mmkv at each use, so
 * the retry picks up whatever the refresh stored. Connect, unknown-host and timeout failures
 * become an ApiException with ERR_NET.
 */
package com.norvavel.go.repo.remote.interceptors

import com.norvavel.cpp.CApp
import com.norvavel.cpp.lib.db.loginAccessToken
import com.norvavel.cpp.lib.db.loginRefreshToken
import com.norvavel.cpp.lib.extend.logw
import com.norvavel.go.R
import com.norvavel.go.YApp
import com.norvavel.go.base.InvokeStarted
import com.norvavel.go.base.InvokeSuccess
import com.norvavel.go.domain.interactors.AuthRefresh
import com.norvavel.go.exceptions.ApiException
import com.norvavel.go.repo.remote.entities.ERR_NET
import com.norvavel.log.Logger
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

class NetInterceptor @Inject constructor(
    val oauth2: Provider<AuthRefresh>,
    val logger: Logger
) : Interceptor {
    companion object {
        const val User_Agent = "ANDROID"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        try {
            // The provider is resolved per call, so AuthRefresh is only obtained inside intercept.
            val refresh = oauth2.get()

            request =
                if (request.url.toString().contains("oauth/token")) {
                    request
                } else {
                    request.newBuilder()
                        .header("Authorization", "Bearer ${refresh.userRepo.yrManager.mmkv.loginAccessToken}")
                        .header("User-Agent", User_Agent)
                        .build()
                }
            val response = chain.proceed(request)
            return if (response.code == 400 && request.url.toString().contains("go-api/oauth/token").not()) {
                // Blocks the OkHttp thread until the refresh flow reaches its first status past
                // started.
                runBlocking {
                    // Refresh the token, skip the started state and take the first result
                    val refreshed = refresh(AuthRefresh.Params(refresh.userRepo.yrManager.mmkv.loginRefreshToken))
                        .filter {
                            "refresh_token status:[$it]".logw()
                            // Every status is logged, but InvokeStarted is dropped, so the next
                            // emission alone decides the outcome.
                            it != InvokeStarted
                        }
                        .mapNotNull { it == InvokeSuccess }
                        .firstOrNull()
                    "refresh_token refresh:[${refreshed}]".logw()
                    // A null result, from a flow that emits nothing past started, counts as a
                    // failed refresh, like false.
                    if (refreshed == true) {
                        // Releases the first response before the same chain is proceeded a second
                        // time.
                        response.body?.close()
                        val request = request.newBuilder()
                            .header("Authorization", "Bearer ${refresh.userRepo.yrManager.mmkv.loginAccessToken}")
                            .header("User-Agent", User_Agent)
                            .build()
                        "refresh_token refresh: url:${request.url}".logw()
                        // The retry's response is returned as is, with no further refresh even if
                        // it is another 400.
                        chain.proceed(request)
                    } else {
                        // If the refresh fails, the caller gets the original 400.
                        response
                    }
                }
            } else if (response.code == 401 && request.url.toString().contains("go-api/oauth/token")) {
                runBlocking {
                    // Marks the login expired before signing out.
                    refresh.userRepo.yrManager.onUserLoginExpired()
                    YApp.application().signOut()
                }
                response
            } else {
                response
            }
        } catch (e: Throwable) {
            // Logs every throwable, including those raised by the refresh or sign-out above.
            logger.logH(e.stackTraceToString())
            if (e is ConnectException || e is UnknownHostException) {
                throw ApiException(CApp.application().getString(R.string.connect_failed), ERR_NET)
            } else if (e is SocketTimeoutException) {
                throw ApiException(CApp.application().getString(R.string.connect_failed), ERR_NET)
            } else {
                // Any other throwable is rethrown unchanged.
                throw e
            }
        }
    }
}
