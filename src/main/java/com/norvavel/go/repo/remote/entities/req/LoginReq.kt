/*
 * Pairs a type string, defaulting to "default", with an untyped body; Java serialization succeeds
 * only when body is null or itself Serializable.
 */
package com.norvavel.go.repo.remote.entities.req

import java.io.Serializable

data class LoginReq (
    val type: String = "default",
    val body: Any? = null
): Serializable
