/*
 * Passes the edited user to the repository's edit and returns its Boolean result.
 */
package com.norvavel.go.domain.interactors

import com.norvavel.go.repo.data.UserRepo
import com.norvavel.go.repo.local.entities.User
import javax.inject.Inject

class UserUpdate @Inject constructor(
    val userRepo: UserRepo
) : YrInteractor<UserUpdate.Params, Boolean>() {
    data class Params(
        val user: User
    )

    override suspend fun doWork(params: Params): Boolean {
        return userRepo.edit(params.user)
    }
}
