/*
 * Turns each invocation status of a scan-binding call into loader and message updates: start adds
 * a loader, success removes it, and an error removes it after cleanup and reporting.
 */
package com.norvavel.go.ui.main.viewmodel

import com.norvavel.cpp.ble.BlePeripheral
import com.norvavel.go.base.InvokeError
import com.norvavel.go.base.InvokeStarted
import com.norvavel.go.base.InvokeStatus
import com.norvavel.go.base.InvokeSuccess
import com.norvavel.go.base.UiMessage
import com.norvavel.go.repo.remote.entities.req.DeviceScanBindingReq

suspend fun YrScannerViewModel.handleScanStatus(
    status: InvokeStatus,
    req: DeviceScanBindingReq,
    blePeripheral: BlePeripheral
) {
    when (status) {
        is InvokeStarted -> loadingState.addLoader()
        is InvokeSuccess -> loadingState.removeLoader()
        is InvokeError -> {
            //如果出错的就是当前连接的设备，断开所有外设
            if ((blePeripheral.name?.contains(req.serialNumber) == true)) {
                disconnectAllPeripherals()
            }
            // Cleared on every error, whether or not the peripheral name contained the serial
            // number; a null name counts as no match.
            mScanBindingReq = null
            status.throwable.printStackTrace()
            logger.i(status.throwable)
            uiMessageManager.emitMessage(
                UiMessage(
                    status.throwable
                )
            )
            loadingState.removeLoader()
        }
    }
}
