/*
 * Logs a user in with a phone number and SMS code: `doWork` moves to the injected IO dispatcher
 * and passes a `"sms_code"` login request to `UserRepo`.
 */
package com.norvavel.go.domain.interactors

import com.norvavel.go.base.AppCoroutineDispatchers
import com.norvavel.go.repo.data.UserRepo
import com.norvavel.go.repo.remote.entities.req.LoginBySmsCodeReq
import javax.inject.Inject
import kotlinx.coroutines.withContext

class AuthBySms @Inject constructor(private val userRepo: UserRepo, private val dispatchers: AppCoroutineDispatchers) : Interactor<AuthBySms.Params>() {
    data class Params(val phone: String, val smscode: Int)

    override suspend fun doWork(params: Params) {
        /**
         * The repo call runs off the caller's thread, and `doWork` resumes only after the login
         * returns or throws.
         */
        withContext(dispatchers.io) {
            userRepo.login("sms_code", LoginBySmsCodeReq(params.phone, params.smscode))
        }

    }
}
