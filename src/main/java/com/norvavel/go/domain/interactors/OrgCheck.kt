/*
 * Interactor that forwards the code from Params to WxCheckDataSource.checkOrg and returns its
 * OrgRsp unchanged as the result of doWork.
 */
package com.norvavel.go.domain.interactors

import com.norvavel.go.repo.remote.data.WxCheckDataSource
import com.norvavel.go.repo.remote.entities.rsp.OrgRsp
import javax.inject.Inject

/**
 * Looks up the institution an institution code belongs to.
 */
class OrgCheck @Inject constructor(
    private val wxCheckDataSource: WxCheckDataSource,
) : YrInteractor<OrgCheck.Params, OrgRsp>() {

    data class Params(val code: String)

    override suspend fun doWork(params: Params): OrgRsp = wxCheckDataSource.checkOrg(params.code)
}
