/*
 * Wraps a refresh token for a request; it defaults to an empty string.
 */
package com.norvavel.go.repo.remote.entities.req

import java.io.Serializable

data class RefreshAuth(
    val refreshToken: String = ""
): Serializable
