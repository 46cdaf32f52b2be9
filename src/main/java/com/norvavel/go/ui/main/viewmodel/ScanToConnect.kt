/*
 * Parses a scanned code into bracketed fields and finds the peripheral whose name contains the
 * serial. It rejects serials already bound to the logged-in account, stores a binding request and
 * starts a fresh connection.
 */
package com.norvavel.go.ui.main.viewmodel

import com.norvavel.cpp.lib.db.loginAccountId
import com.norvavel.go.exceptions.ApiException
import com.norvavel.go.repo.remote.entities.req.DeviceScanBindingReq
import kotlinx.coroutines.delay

suspend fun YrScannerViewModel.scanToConnect(text: String) {
    val btIndex = text.indexOf("(01)")
    val hwIndex = text.indexOf("(11)")
    val prdIndex = text.indexOf("(17)")
    val snIndex = text.indexOf("(21)")

    // The code is rejected unless the (21) marker is present.
    if (text.isBlank() || !(snIndex in text.indices))
        throw ApiException("未知设备")

    //各参数
    val bt = text.fieldAfter(btIndex)
    val hw = text.fieldAfter(hwIndex)
    val prd = text.fieldAfter(prdIndex)
    val sn = text.fieldAfter(snIndex)


    val peripheral = blePeripherals.value.find { it.name.contains(sn) }
        ?: throw ApiException("设备未开机或已连接")

    val loginId = yrManager.mmkv.loginAccountId

    if (deviceRepo.boundCheck(loginId, sn))
        throw ApiException("设备已绑定")

    // A missing active device also counts as not matching, so the request is stored in that case
    // too.
    if (this.activeDevice.value?.name?.contains(sn) != true) {
        mScanBindingReq = DeviceScanBindingReq(loginId, "", bt, hw, prd, sn, peripheral.name)
    }

    // A peripheral that is already connected is left alone; otherwise every peripheral is
    // disconnected first.
    if (!peripheral.isConnected()) {
        disconnectAllPeripherals().also {
            delay(20)
            scanConnectToDevice(peripheral)
        }
    }
}

/**
 * Every marker is four characters long, so one length serves them all. For "(01)AB(21)XYZ", index
 * 0 gives "AB" and index 6 gives "XYZ", and a missing marker gives an empty string.
 */
private fun String.fieldAfter(index: Int): String {
    if (index < 0) return ""
    val start = index + "(01)".length
    val sub = substring(start)
    val end = sub.indexOf("(")
    return if (end >= 0) sub.substring(0, end) else sub
}
