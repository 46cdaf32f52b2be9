/*
 * Adds a label to the date range with min and max, which are nullable here, and is not
 * Serializable.
 */
package com.norvavel.go.repo.remote.entities.rsp

import java.util.Date

data class SessionStatistics(
    val label: String = "",
    var beginTime: Date? = null,
    var endTime: Date? = null,
    val min: String? = "0",
    var max: String? = "0"
)
