/*
 * Asks for one user's resources by key, defaulting to four comma-separated key names.
 */
package com.norvavel.go.repo.remote.entities.req

import java.io.Serializable

data class ResourcesGetReq(
    val userId: String = "",
    val keys: String = "notification,permission,data_upload,isBleRecordLog",
): Serializable
