@file:JvmName("OrgRspKt")

package com.norvavel.go.repo.remote.entities.rsp

import com.norvavel.cpp.lib.utils.TimeUtil
import com.norvavel.go.base.EnumAttr
import com.norvavel.go.repo.local.entities.User

// Out-of-range or missing sex values fall back to the last entry of EnumAttr.sex
fun User.toPatient(selected: Boolean?): Patient {
    // A null birthday is passed on as an empty string, both for date parsing and for the age
    // calculation.
    return Patient(
        id, name, selected, createdBy, sex?.takeIf { it in 1..EnumAttr.sex.size }?.let {
            // sex is 1-based, as the profile screens store it. A null entry inside EnumAttr.sex
            // also falls back to the last entry.
            EnumAttr.sex[it - 1] ?: EnumAttr.sex[EnumAttr.sex.size - 1]
        } ?: EnumAttr.sex[EnumAttr.sex.size - 1], TimeUtil.getAge(
            TimeUtil.dayToDate(
                birthday ?: ""
            )
        )
    )
}
