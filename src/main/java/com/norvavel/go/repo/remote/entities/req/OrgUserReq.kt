/*
 * Pairs an account id with a required user id for a request.
 */
package com.norvavel.go.repo.remote.entities.req

import java.io.Serializable

data class OrgUserReq(
    val accountId: String = "",
    val userId: String
): Serializable
