package com.norvavel.go.repo.local.entities

/**
 * Each type is a separate bit, so types combine: YR or DOCTOR gives 5.
 */
const val USER_TYPE_YR = 1 shl 0
const val USER_TYPE_NORMAL = 1 shl 1
const val USER_TYPE_DOCTOR = 1 shl 2
const val USER_TYPE_RT = 1 shl 3
