/*
 * Logs a user in by WeChat auth id, with an optional phone and code, sending a `"wechat"` login to
 * `UserRepo` on IO.
 */
package com.norvavel.go.domain.interactors

import com.norvavel.go.base.AppCoroutineDispatchers
import com.norvavel.go.repo.data.UserRepo
import com.norvavel.go.repo.remote.entities.req.LoginByWechatReq
import javax.inject.Inject
import kotlinx.coroutines.withContext

class AuthByWx @Inject constructor(private val userRepo: UserRepo, private val dispatchers: AppCoroutineDispatchers) : Interactor<AuthByWx.Params>() {
    data class Params(val authId: String, val phone: String?,  val code: Int?)

    override suspend fun doWork(params: Params) {
        withContext(dispatchers.io) {
            val req = LoginByWechatReq(params.authId)
            // Phone and code are set only when given, so a null leaves that request field as the
            // constructor built it.
            params.phone?.let { req.phone = it}
            params.code?.let { req.code = it}
            userRepo.login("wechat", req)
        }
    }
}
