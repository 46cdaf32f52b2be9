/*
 * Carries a device's details as a serializable request: identity fields are fixed and default to
 * empty strings, while serial, version and location fields stay nullable and can be set later.
 */
package com.norvavel.go.repo.remote.entities.req

import java.io.Serializable
import java.util.Date

/**
 * Every parameter has a default, so the class can be built with no arguments.
 */
data class DeviceUpReq(
    val userId: String = "",
    val deviceId: String = "",
    val name: String = "", //昵称
    val model: String? = null,

    var remark: String? = null,

    var sn: String? = null, //构体SN  @
    var prodDate: Date? = null, //生产日期
    var version: String? = null, //软件版本  @

    var boardSN1: String? = null, //主板SN  @
    var boardVersion1: String? = null, //主板版本号  @

    var boardSN2: String? = null, //行走GD版  @
    var boardVersion2: String? = null, //行走GD版本号  @

    var boardSN3: String? = null, //交互板  @
    var boardVersion3: String? = null, //交互板版本号  @

    var androidBleId: String? = null,
    var iosBleId: String? = null,

    var lastLocation: String? = null //最后一次位置信息
) : Serializable
