/*
 * Runs two remote checks: a WeChat id-and-code check through OauthService and an org code check
 * through AccountService, each inside withRetry. Both await the Retrofit call and throw
 * ApiException, carrying the reply code and message, for any reply code other than 1. Otherwise
 * they return the reply's data.
 */
package com.norvavel.go.repo.remote.data

import com.norvavel.go.exceptions.ApiException
import com.norvavel.go.repo.remote.api.AccountService
import com.norvavel.go.repo.remote.api.OauthService
import com.norvavel.go.repo.remote.entities.req.WxCheckReq
import com.norvavel.go.repo.remote.entities.rsp.OrgRsp
import com.norvavel.go.repo.remote.entities.rsp.WxCheckRsp
import com.norvavel.go.repo.remote.extensions.withRetry

import javax.inject.Inject

import retrofit2.await

class WxCheckDataSource @Inject constructor(
    private val oauthService: OauthService,
    private val accountService: AccountService
) {
    suspend fun checkWx(wxId: String, code: String): WxCheckRsp {
        return withRetry {
            oauthService.wxCheck(WxCheckReq(wxId, code)).await().run {
                if (this.code != 1) {
                    // A null msg becomes an empty message.
                    throw ApiException(msg ?: "", this.code)
                }
                // A success reply without data throws NullPointerException here, not ApiException.
                data!!
            }
        }
    }

    suspend fun checkOrg(code: String): OrgRsp {
        return withRetry {
            accountService.orgCheck(code).await().run {
                if (this.code != 1) {
                    throw ApiException(msg ?: "", this.code)
                }
                data!!
            }
        }
    }
}
