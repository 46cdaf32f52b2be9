package com.norvavel.go.repo.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Each type is a separate bit, so types combine: YR or DOCTOR gives 5.
 */
const val USER_TYPE_YR = 1 shl 0
const val USER_TYPE_NORMAL = 1 shl 1
const val USER_TYPE_DOCTOR = 1 shl 2
const val USER_TYPE_RT = 1 shl 3

/**
 * An account or a patient as AccountDetail.toUser() builds it. sex and side are 1-based codes
 * (0 when unset); type holds the USER_TYPE_* bits.
 */
@Entity(tableName = "user")
data class User(
    @PrimaryKey val id: String,
    var createdBy: String? = null,
    var account: String? = null,
    var phone: String? = null,
    var name: String? = null,
    var avatar: String? = null,
    var region: String? = null,
    var sex: Int = 0,
    var side: Int = 0,
    var height: Float = 0f,
    var weight: Float = 0f,
    var signature: String? = null,
    var birthday: String? = null,
    var injuryDay: String? = null,
    var injuryType: Int? = null,
    var injuryOther: String? = null,
    var completion: Boolean = false,
    var type: Int? = null,
    var orgId: String? = null,
    var selectedUserId: String? = null,
) : YrEntity {
    fun isManager(): Boolean = (type ?: 0) and USER_TYPE_DOCTOR != 0

    fun isTherapist(): Boolean = (type ?: 0) and USER_TYPE_RT != 0

    /** Staff of an institution, who act for the institution's patients. */
    fun isOrgUser(): Boolean = isManager() || isTherapist()

    /** Institution staff whose account details are not yet complete. */
    fun isOrgNeedCompletion(): Boolean = isOrgUser() && !completion
}
