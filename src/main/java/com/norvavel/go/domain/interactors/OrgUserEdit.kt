/*
 * Edits an organization user by passing the user id and name to UserRepo.editOrg and returning its
 * Boolean result.
 */
package com.norvavel.go.domain.interactors

import androidx.compose.runtime.Stable
import com.norvavel.go.repo.data.UserRepo
import com.norvavel.go.repo.remote.entities.req.OrgRtReq
import javax.inject.Inject

/**
 * 修改组织用户信息
 */
data class OrgUserEdit @Inject constructor(
    private val userRepo: UserRepo,
) : YrInteractor<OrgUserEdit.Params, Boolean>() {

    override suspend fun doWork(params: Params): Boolean {
        // Params are copied into OrgRtReq positionally: userId first, then name.
        return userRepo.editOrg(OrgRtReq(params.userId, params.name))
    }

    @Stable
    data class Params(
        val userId: String,
        val name: String,
    )
}
