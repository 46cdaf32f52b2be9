/*
 * Binds a scanned device through the repository, then clears the stored pending request.
 */
package com.norvavel.go.ui.main.viewmodel

import com.norvavel.go.repo.remote.entities.req.DeviceScanBindingReq

suspend fun YrScannerViewModel.bindScanDevice(req: DeviceScanBindingReq) {
    deviceRepo.scanBinding(req)
    mScanBindingReq = null
}
