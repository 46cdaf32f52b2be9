/*
 * Sends one user's resource values as string key-value pairs, with an empty map by default.
 */
package com.norvavel.go.repo.remote.entities.req

import java.io.Serializable

data class ResourcesSetReq(
    val userId: String = "",
    val data: Map<String, String> = mapOf()
): Serializable
