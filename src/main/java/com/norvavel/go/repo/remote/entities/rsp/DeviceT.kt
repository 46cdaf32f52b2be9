/*
 * Carries a device record in its remote-response form, with mutable fields for status, identity,
 * dates, limits, firmware and board versions and BLE ids. toDevice turns it into the local Device
 * entity, tagged with a user id.
 */
package com.norvavel.go.repo.remote.entities.rsp

import com.norvavel.go.repo.local.entities.Device
import java.io.Serializable
import java.util.Date

/**
 * Only deviceId and mac default to empty strings and active to false; all other fields default to
 * null, so a sparsely filled response still builds.
 */
data class DeviceT(
    val deviceId: String = "",
    var active: Boolean = false,
    var name: String? = null,
    var customName: String? = null,
    var model: String? = null,
    var desc: String? = null,
    var remark: String? = null,
    var sn: String? = null,
    var prodDate: Date? = null,
    var expiryDate: Date? = null,

    /**
     * 设备当前时间
     */
    var currentDate: Date? = null,
    var limitInMinutes: Int? = null,
    var limitInStepCount: Int? = null,
    var mac: String = "",
    var version: String? = null,
    var boardSN1: String? = null,
    var boardVersion1: String? = null,
    var boardSN2: String? = null,
    var boardVersion2: String? = null,
    var boardSN3: String? = null,
    var boardVersion3: String? = null,
    var androidBleId: String? = null,
    var iosBleId: String? = null,
    var sdStatus: Int? = null,
) : Serializable {
    /**
     * Copies the fields by name into Device, renaming deviceId to id and taking userId from the
     * caller; mac is not passed in this call.
     */
    fun toDevice(userId: String) =
        Device(
            id = deviceId,
            active = active,
            name = name,
            customName = customName,
            model = model,
            desc = desc,
            remark = remark,
            sn = sn,
            prodDate = prodDate,
            expiryDate = expiryDate,
            currentDate = currentDate,
            limitInMinutes = limitInMinutes,
            limitInStepCount = limitInStepCount,
            version = version,
            boardSN1 = boardSN1,
            boardVersion1 = boardVersion1,
            boardSN2 = boardSN2,
            boardVersion2 = boardVersion2,
            boardSN3 = boardSN3,
            boardVersion3 = boardVersion3,
            userId = userId,
            androidBleId = androidBleId,
            iosBleId = iosBleId,
            sdStatus = sdStatus,
        )
}
