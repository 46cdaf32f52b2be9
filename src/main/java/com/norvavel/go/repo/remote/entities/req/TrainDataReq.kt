/*
 * Holds one training upload as a mutable value: a time window with a bundle count, two gait
 * arrays, grouped summary and instant figures, and user and device ids. Each figure is nullable
 * and starts as null, so callers set only the values they have, and implementing Serializable lets
 * the whole record go through Java serialization.
 */
package com.norvavel.go.repo.remote.entities.req

import java.io.Serializable
import java.util.Date

/**
 * The generated equals and hashCode compare the two Array fields by reference, so two records
 * holding equal gait values still differ; userId and deviceId default to empty strings, not null.
 */
data class TrainDataReq(
    // 捆包
    var beginTime: Date? = null,
    var endTime: Date? = null,
    var bundleCount: Int? = null,
    // 步态
    var gaitSymmetry: Array<Float?>? = null,
    var gaitNormality: Array<Float?>? = null,
    // 概要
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
    var summUpstairsStepsCount: Int? = null,
    var summDownstairsStepsCount: Int? = null,
    var summStepsCountWAssistance: Int? = null,
    // 即时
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
    // 标识
    var userId: String = "",
    var deviceId: String = ""
) : Serializable
