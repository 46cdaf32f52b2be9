/*
 * Sets the image path of the user with the given id through the user repository and returns the
 * User it gives back.
 */
package com.norvavel.go.domain.interactors

import com.norvavel.go.repo.data.UserRepo
import com.norvavel.go.repo.local.entities.User
import javax.inject.Inject

class UserSetImage @Inject constructor(
    val userRepo: UserRepo
) : YrInteractor<UserSetImage.Params, User>() {
    data class Params(
        val userId: String,
        val imagePath: String
    )

    override suspend fun doWork(params: Params): User {
        return userRepo.setImage(params.userId, params.imagePath)
    }
}
