/*
 * Holds an organization user's profile for a remote request. The data-class properties carry the
 * request fields, and setUser fills most of them from a local User.
 */
package com.norvavel.go.repo.remote.entities.req

import com.norvavel.go.repo.local.entities.User
import java.io.Serializable

data class OrgUserFormReq(
    val accountId: String = "",
    var userId: String? = null,
    var name: String? = null,
    var avatar: String? = null,
    var phone: String? = null,
    var sex: Int = 0,
    var birthday: String? = null,
    var side: Int? = null,
    var height: Float? = null,
    var weight: Float? = null,
    var injuryDay: String? = null,
    var injuryType: Int? = null,
    var injuryOther: String? = null
): Serializable {
    /**
     * Copies the profile fields over from the User. accountId and phone are left untouched, so
     * accountId keeps its constructor value and phone stays whatever was set before.
     */
    fun setUser(user: User){
        this.userId = user.id
        this.name = user.name
        this.avatar = user.avatar
        this.sex = user.sex
        this.birthday = user.birthday
        this.side = user.side
        this.height = user.height
        this.weight = user.weight
        this.injuryDay = user.injuryDay
        this.injuryType = user.injuryType
        this.injuryOther = user.injuryOther

    }
}
