/*
 * Wraps one remote check call as an interactor, so callers get a status flow and receive the data
 * source response through onSuccess.
 */
package com.norvavel.go.domain.interactors

import com.norvavel.go.base.AppCoroutineDispatchers
import com.norvavel.go.repo.remote.data.WxCheckDataSource
import com.norvavel.go.repo.remote.entities.rsp.WxCheckRsp
import javax.inject.Inject

class WxCheck @Inject constructor(
    private val wxCheckDataSource: WxCheckDataSource,
    private val dispatchers: AppCoroutineDispatchers,
) : YrInteractor<WxCheck.Params, WxCheckRsp>() {

    /**
     * appId falls back to a fixed default when omitted, while code is always required.
     */
    data class Params(val appId: String = "AAAAAA", val code: String)

    override suspend fun doWork(params: Params): WxCheckRsp = wxCheckDataSource.checkWx(params.appId, params.code)
}
