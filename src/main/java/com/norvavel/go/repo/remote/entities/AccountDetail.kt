package com.norvavel.go.repo.remote.entities

import androidx.annotation.Keep
import com.norvavel.go.repo.local.entities.User

@Keep
fun AccountDetail.toUser(): User {
    // Side, height and weight fall back to 0 when absent; userId becomes id and avatar becomes
    // avatarUrl.
    return User(
        id = userId,
        createdBy = createdBy,
        account = account,
        phone = phone,
        name = name,
        avatarUrl = avatar,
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
