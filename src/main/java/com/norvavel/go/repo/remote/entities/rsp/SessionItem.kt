/*
 * Holds a begin/end date pair with min and max kept as strings defaulting to "0", and is
 * Serializable.
 */
package com.norvavel.go.repo.remote.entities.rsp

import java.io.Serializable
import java.util.Date

data class SessionItem(
    var beginTime: Date? = null,
    var endTime: Date? = null,
    val min: String = "0",
    var max: String = "0"
) : Serializable
