/*
 * Logs a user in with a one-key token by building a LoginByOneKeyTokenReq tagged with the
 * "android" platform and passing it to UserRepo.login on the IO dispatcher.
 */
package com.norvavel.go.domain.interactors

import com.norvavel.go.base.AppCoroutineDispatchers
import com.norvavel.go.repo.data.UserRepo
import com.norvavel.go.repo.remote.entities.req.LoginByOneKeyTokenReq
import javax.inject.Inject
import kotlinx.coroutines.withContext

class AuthByCm @Inject constructor(
    private val userRepo: UserRepo,
    private val dispatchers: AppCoroutineDispatchers
) : Interactor<AuthByCm.Params>() {


    data class Params(val token: String)

    override suspend fun doWork(params: Params) {
        withContext(dispatchers.io) {
            val req = LoginByOneKeyTokenReq(
                token = params.token,
                platform = "android"
            )
            // The "one_key_cm" string selects the login type; UserRepo receives it alongside the
            // request.
            userRepo.login("one_key_cm", req)
        }

    }
}
