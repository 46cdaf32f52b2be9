package com.norvavel.go.repo.local.entities

/**
 * Only value can change after construction; key and userId stay fixed.
 */
data class Resources(
    val key: String = "",
    val userId: String = "",
    var value: String = ""
) : YrEntity
