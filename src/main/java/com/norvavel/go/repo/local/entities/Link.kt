/*
 * Room row linking two user ids. The key defaults to toUserId, then an underscore, then
 * fromUserId, so from "a" to "b" gives "b_a".
 */
package com.norvavel.go.repo.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "link")
data class Link(
    val fromUserId: String = "",
    val toUserId: String = "",
    @PrimaryKey val id: String = "${toUserId}_${fromUserId}"
) : YrEntity
