/*
 * Generic result with a success flag and an optional user id.
 */
package com.norvavel.go.repo.remote.entities.rsp

import java.io.Serializable

data class NormalRsp(val success: Boolean, val userId: String? = null) : Serializable
