/*
 * Defines the Room table "sessions", one row per session. Each row holds a string primary key,
 * begin and end times, a bundle count, summary metrics prefixed "summ", instantaneous metrics
 * prefixed "inst", and the owning user and device ids. The class implements YrEntity.
 */
package com.norvavel.go.repo.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * Every property has a default, so Session() builds an empty row. Because id is the primary key,
 * two sessions with the same id map to one row. The nullable metric columns let a row be stored
 * before any metric is known.
 */
@Entity(tableName = "sessions")
data class Session(
    @PrimaryKey var id: String = "",
    var beginTime: Date? = null,
    var endTime: Date? = null,
    var bundleCount: Int? = null,
    var summStepsCount: Int? = null,
    var summTotalDistance: Float? = null,
    var summMeanVelocity: Float? = null,
    var summTotalWalkingTime: Float? = null,
    var summMeanStridePeriod: Float? = null,
    var summMeanStrideLength: Float? = null,
    var summMaxAssistanceForce: Float? = null,
    var summMaxAnkleRangeOfMotion: Float? = null,
    var summMeanAnkleRangeOfMotion: Float? = null,
    var summMeanAssistanceForce: Float? = null,
    // Steps
    var summUpstairsStepsCount: Int? = null,
    var summDownstairsStepsCount: Int? = null,
    var summStepsCountWAssistance: Int? = null,
    // Instance
    var instStrideLength: Float? = null,
    var instMaxStrideLength: Float? = null,
    var instMeanStrideLength: Float? = null,
    var instStridePeriod: Float? = null,
    var instMaxStridePeriod: Float? = null,
    var instMeanStridePeriod: Float? = null,
    var instAnkleRangeOfMotion: Float? = null,
    var instMaxAnkleRangeOfMotion: Float? = null,
    var instMeanAnkleRangeOfMotion: Float? = null,
    var instAssistanceForce: Float? = null,
    var instMaxAssistanceForce: Float? = null,
    var instMeanAssistanceForce: Float? = null,
    var instStairsType: Int? = null,

    var userId: String = "",
    var deviceId: String = ""
): YrEntity
