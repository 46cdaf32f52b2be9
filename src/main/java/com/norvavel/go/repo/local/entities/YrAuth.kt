package com.norvavel.go.repo.local.entities

/**
 * Only userId is required. Token fields start empty or zero and isLogin false.
 */
data class YrAuth(
    val userId: String,
    var accessToken: String = "",
    var refreshToken: String = "",
    var refreshExpired: Long = 0,
    var expired: Int = 0,
    var isLogin: Boolean = false
    ) : YrEntity
