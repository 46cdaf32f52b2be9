package com.norvavel.go.domain.interactors

import com.norvavel.go.repo.data.UserRepo
import com.norvavel.go.repo.local.entities.User
import javax.inject.Inject

/**
 * Reloads a user's profile from the server into the store (and the manager, for the signed-in
 * user).
 */
class GetUserDetail @Inject constructor(
    val userRepo: UserRepo
) : YrInteractor<GetUserDetail.Params, User>() {

    data class Params(val userId: String)

    override suspend fun doWork(params: Params): User = userRepo.getUserInfo(params.userId)
}
