/*
 * Room row of one user's login state: access and refresh tokens, their expiry values, a login flag
 * and a completion flag.
 */
package com.norvavel.go.repo.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "auth")
data class YrAuth(
    @PrimaryKey val userId: String,
    var accessToken: String = "",
    var refreshToken: String = "",
    var refreshExpired: Long = 0,
    var expired: Int = 0,
    var isLogin: Boolean = false,
    var completion: Boolean = false
    ) : YrEntity
