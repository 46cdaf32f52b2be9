/*
 * Describes one bundle record: its status, type, remark and timestamp, plus several optional data
 * locations, with user, device and session identifiers.
 */
package com.norvavel.go.repo.remote.entities.rsp

import java.io.Serializable
import java.util.Date

/**
 * Only bundleId is read-only. Every field has a default, so the no-argument form yields empty
 * strings, zeros and nulls.
 */
data class BundleT(
    val bundleId: String = "",
    var status: Int = 0,
    var name: String? = null,
    var type: Int = 0,
    var remark: String? = null,
    var timestamp: Date? = null,
    var origUri: String? = null,
    var dataVersion: Int = 0,
    var dataUri: String? = null,
    var dataQdf: String? = null,
    var dataMat: String? = null,
    var dataCsv: String? = null,
    var userId: String = "",
    var deviceId: String = "",
    var sessionId: String = ""
) : Serializable
