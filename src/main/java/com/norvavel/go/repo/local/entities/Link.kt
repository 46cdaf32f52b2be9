package com.norvavel.go.repo.local.entities

/**
 * id defaults to toUserId, then fromUserId: from "a" to "b" gives "b_a".
 */
data class Link(
    val fromUserId: String = "",
    val toUserId: String = "",
    val id: String = "${toUserId}_${fromUserId}"
) : YrEntity
