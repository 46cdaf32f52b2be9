/*
 * Copies a User's id and profile fields one to one into a DetailReq, covering name, sex, birthday,
 * side, height, weight and the injury details. No value is transformed, defaulted or validated on
 * the way.
 */
package com.norvavel.go.repo.mappers

import com.norvavel.go.repo.local.entities.User
import com.norvavel.go.repo.remote.entities.req.DetailReq

import javax.inject.Inject

class UserToEditFormMapper @Inject constructor() : Mapper<User, DetailReq> {

    override fun map(from: User): DetailReq {
        return DetailReq(
            userId = from.id,
            name = from.name,
            sex = from.sex,
            birthday = from.birthday,
            side = from.side,
            height = from.height,
            weight = from.weight,
            injuryDay = from.injuryDay,
            injuryType = from.injuryType,
            injuryOther = from.injuryOther,
        )
    }


}
