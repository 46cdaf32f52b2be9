/*
 * Defines the account record the server sends and converts it to the local User entity. toUser
 * copies each field by name, so adding or renaming a field on either class needs a matching change
 * in the mapping. Every field of the record has a default, so a reply that leaves one out still
 * builds, with userId empty, sex 0 and completion false.
 */
package com.norvavel.go.repo.remote.entities

import androidx.annotation.Keep
import com.norvavel.go.repo.local.entities.User

/**
 * Example: side null, height 172.5 and weight null become side 0, height 172.5f and weight 0f,
 * while nullable fields such as injuryType carry their nulls through unchanged.
 */
@Keep
fun AccountDetail.toUser(): User {
    // Side, height and weight fall back to 0 when absent; userId becomes id.
    return User(
        id = userId,
        createdBy = createdBy,
        account = account,
        phone = phone,
        name = name,
        avatar = avatar,
        region = region,
        sex = sex,
        side = side ?: 0,
        height = height ?: 0f,
        weight = weight ?: 0f,
        signature = signature,
        birthday = birthday,
        injuryDay = injuryDay,
        injuryType = injuryType,
        injuryOther = injuryOther,
        completion = completion,
        type = type,
        orgId = orgId,
        selectedUserId = selectedUserId,
    )
}

/**
 * An account as the server sends it (go-api/account/detail, the login reply, org users).
 */
@Keep
data class AccountDetail(
    val userId: String = "",
    val createdBy: String? = null,
    val account: String? = null,
    val phone: String? = null,
    val name: String? = null,
    val avatar: String? = null,
    val region: String? = null,
    val sex: Int = 0,
    val side: Int? = null,
    val height: Float? = null,
    val weight: Float? = null,
    val signature: String? = null,
    val birthday: String? = null,
    val injuryDay: String? = null,
    val injuryType: Int? = null,
    val injuryOther: String? = null,
    val completion: Boolean = false,
    val type: Int? = null,
    val orgId: String? = null,
    val selectedUserId: String? = null,
) : java.io.Serializable
