/*
 * Maps one row of the Room table "bundle", with optional fields left null and string identifiers
 * defaulting to empty; the Date timestamp needs a Room type converter to be stored.
 */
package com.norvavel.go.repo.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "bundle")
data class Bundle(
    @PrimaryKey(autoGenerate = true) var aid: Long,
    val id: String = "",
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
    var sessionId: String = "",
    var bundlePath: String = "",
) : YrEntity
