/*
 * Renews the session by sending a refresh token to `UserRepo` as a `"refresh_token"` login on the
 * IO dispatcher.
 */
package com.norvavel.go.domain.interactors

import com.norvavel.go.base.AppCoroutineDispatchers
import com.norvavel.go.repo.data.UserRepo
import com.norvavel.go.repo.remote.entities.req.RefreshAuth
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.withContext

/**
 * One shared instance per injection scope, unlike the SMS and WeChat login interactors.
 */
@Singleton
class AuthRefresh @Inject constructor(val userRepo: UserRepo, private val dispatchers: AppCoroutineDispatchers) : Interactor<AuthRefresh.Params>() {
    data class Params(val refreshToken: String)

    override suspend fun doWork(params: Params) {
        withContext(dispatchers.io) {
            userRepo.login("refresh_token", RefreshAuth(params.refreshToken))
        }
    }
}
