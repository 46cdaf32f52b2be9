/*
 * Serializable log upload request; only name can change after construction.
 */
package com.norvavel.go.repo.remote.entities.req

import java.io.Serializable

data class LogUploadReq(
    val userId: String = "",
    val deviceId: String = "",
    var name: String = "",
) : Serializable
