/*
 * Room entity for the br_files table, one row per file tied to a user and a device. It holds the
 * file name, size, z7 name and version, status and retry counters.
 */
package com.norvavel.go.repo.local.entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.Date

/**
 * A composite index on userId then deviceId speeds up queries that filter by user, or by user and
 * device.
 */
@Entity(tableName = "br_files", indices = [Index(value = ["userId", "deviceId"])])
data class BleFiles(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val fileName: String,
    val userId: String,
    val deviceId: String,
    val dir: String = "",
    val name: String,
    var z7name: String? = null,
    val byteSize: Int = 0,
    val createTime: Date = Date(),
    var timestamp: Long = 0,
    var z7version: Int = 0,
    var status: Int = 0,
    var retryCount: Int = 0,        // 重试了几次
    var retryKey:   Int? =  null,
) : YrEntity
