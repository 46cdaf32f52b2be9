/*
 * Writes OBD error codes to a per-account log file, then requests the error descriptor and debug
 * bundle, but only when BLE record logging is on.
 */
package com.norvavel.go.ui.main.viewmodel

import com.norvavel.cpp.lib.db.loginAccountId
import com.norvavel.cpp.lib.extend.Logger.Companion.LOG_OBD
import com.norvavel.go.ui.device.getObdCodes

fun logObdErrors(model: YrScannerViewModel, integers: Array<Int>?) {
    if (integers == null) return
    // -1 counts as "no error", so an array holding only -1 entries logs nothing.
    if (integers.any { it != -1 }) {
        if (model.yrManager.mIsBleRecordLog) {
            model.logger.setupFileLogging(LOG_OBD, model.yrManager.mmkv.loginAccountId, true)
            model.logger.o("[obd_err]-[msg]: [${integers.toList()}], codes: [${getObdCodes(integers)}]")
            model.getObdErrDescriptor(0)
            model.getObdErrDebugBundle(0)
        }
    }
}
