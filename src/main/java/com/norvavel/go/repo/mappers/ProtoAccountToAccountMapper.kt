/*
 * Turns a login response into an AuthWithUser. YrAuth takes the tokens, the expiries, the userId
 * and the completion value, and the account becomes the User through toUser.
 */
package com.norvavel.go.repo.mappers

import com.norvavel.go.repo.local.entities.YrAuth
import com.norvavel.go.repo.local.resultentities.AuthWithUser
import com.norvavel.go.repo.remote.entities.toUser
import com.norvavel.go.repo.remote.entities.rsp.LoginRsp

import javax.inject.Inject

class ProtoAccountToAccountMapper @Inject constructor() : Mapper<LoginRsp, AuthWithUser> {

    override fun map(from: LoginRsp): AuthWithUser {
        return AuthWithUser().apply {
            auth = YrAuth(
                userId = from.account!!.userId,
                accessToken = from.accessToken,
                refreshToken = from.refreshToken,
                refreshExpired = from.refreshExpired,
                expired = from.expired,
                completion = from.account!!.completion,
            )
            user = from.account!!.toUser()
        }
    }


}
