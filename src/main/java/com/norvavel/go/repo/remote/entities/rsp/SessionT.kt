/*
 * Holds one walking session's record as a plain serializable value: the session, user and device
 * ids, start and end times, whole-session totals and averages, and per-step readings with their
 * maximum and mean. Nothing here computes or checks these values, and every time and numeric field
 * is nullable and starts as null.
 */
package com.norvavel.go.repo.remote.entities.rsp

import java.io.Serializable
import java.util.Date

/**
 * As a data class, equals, hashCode and copy use every constructor property, including the mutable
 * ones, so changing a field while an instance sits in a hash set or map breaks lookups. No
 * serialVersionUID is declared, so adding, removing or retyping a field changes the computed one
 * and stops older serialized instances from deserializing.
 */
data class SessionT(
    val sessionId: String = "",
    var beginTime: Date? = null, // 开始时间
    var endTime: Date? = null,//结束时间
    var summStepsCount: Int? = null, // 总步数
    var summTotalDistance: Float? = null, // 总距离
    var summMeanVelocity: Float? = null, // 平均速度
    var summTotalWalkingTime: Float? = null, // 总走路时间
    var summMeanStridePeriod: Float? = null, // 平均步态周期
    var summMeanStrideLength: Float? = null, // 平均步长
    var summMaxAssistanceForce: Float? = null, // 大腿最大助力扭矩
    var summMaxAnkleRangeOfMotion: Float? = null, // 大腿最大旋转幅度
    var summMeanAnkleRangeOfMotion: Float? = null, // 大腿平均旋转幅度
    var summMeanAssistanceForce: Float? = null, // 大腿平均助力扭矩
    var summUpstairsStepsCount: Int? = null, // 上楼梯步数
    var summDownstairsStepsCount: Int? = null, // 下楼梯步数
    var summStepsCountWAssistance: Int? = null, // 有助力步数

    var instStrideLength: Float? = null,// 每一步的步长
    var instMaxStrideLength: Float? = null,//本次步行过程中的最大步长
    var instMeanStrideLength: Float? = null,// 本次步行过程中的平均步长
    var instStridePeriod: Float? = null,//本次步行步态周期
    var instMaxStridePeriod: Float? = null, //最大步态周期
    var instMeanStridePeriod: Float? = null, //平均步态周期
    var instAnkleRangeOfMotion: Float? = null,//每一步的大腿旋转角度
    var instMaxAnkleRangeOfMotion: Float? = null, // 最大大腿旋转角度
    var instMeanAnkleRangeOfMotion: Float? = null, // 平均大腿旋转角度
    var instAssistanceForce: Float? = null,//助力扭矩
    var instMaxAssistanceForce: Float? = null, // 最大助力扭矩
    var instMeanAssistanceForce: Float? = null, // 平均助力扭矩
    var instStairsType: Int? = null,//楼梯类型
    var userId: String = "",
    var deviceId: String = "",
) : Serializable
