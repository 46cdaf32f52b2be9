/*
 * Logs a user in through an organisation by wrapping the org id, name, phone and SMS code into a
 * LoginByOrgReq and passing it to UserRepo.login on the IO dispatcher.
 */
package com.norvavel.go.domain.interactors

import com.norvavel.go.base.AppCoroutineDispatchers
import com.norvavel.go.repo.data.UserRepo
import com.norvavel.go.repo.remote.entities.req.LoginByOrgReq
import javax.inject.Inject
import kotlinx.coroutines.withContext

class AuthByOrg @Inject constructor(
    private val userRepo: UserRepo,
    private val dispatchers: AppCoroutineDispatchers
) : Interactor<AuthByOrg.Params>() {


    data class Params(
        val orgId: String,
        val name: String,
        val phone: String,
        val smscode: Int
    )

    override suspend fun doWork(params: Params) {
        withContext(dispatchers.io) {
            // Arguments are positional, so their order must match LoginByOrgReq's constructor.
            val req = LoginByOrgReq(params.orgId, params.name, params.phone, params.smscode)
            // The "yr_org" string selects the login type passed to UserRepo together with the
            // request.
            userRepo.login("yr_org", req)
        }
    }
}
