/*
 * Room row holding a string value under a unique key, tagged with a userId.
 */
package com.norvavel.go.repo.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "resources")
data class Resources(
    @PrimaryKey val key: String = "",
    val userId: String = "",
    var value: String = ""
) : YrEntity
