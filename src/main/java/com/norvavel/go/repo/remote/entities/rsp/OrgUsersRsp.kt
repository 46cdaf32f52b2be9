/*
 * Organization users as account details plus an optional selected id, both defaulting to null.
 */
package com.norvavel.go.repo.remote.entities.rsp

import com.norvavel.go.repo.remote.entities.AccountDetail
import java.io.Serializable

data class OrgUsersRsp(
    var selectId: String? = null,
    var users: List<AccountDetail>? = null
) : Serializable
