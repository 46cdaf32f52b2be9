/*
 * Serializable holder of upload fields; every field has a default, with remark null and
 * dataVersion 0.
 */
package com.norvavel.go.repo.remote.entities.req

import java.io.Serializable

data class BundleUploadReq(
    val userId: String = "",
    val deviceId: String = "",
    val dataVersion: Int = 0,
    val name: String = "",
    val remark: String? = null
) : Serializable
