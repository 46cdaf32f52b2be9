/*
 * Handles the protobuf set-user call tagged with key. On success it emits true to mSetDeviceUser,
 * calls startDownloadSmfFiles and logs the selected user id together with the returned value.
 */
package com.norvavel.go.ui.main.viewmodel

import com.norvavel.cpp.app.data.ProtoBufApi
import com.norvavel.cpp.app.data.ProtoBufResponse
import com.norvavel.cpp.ble.viewmodel.ScannerViewModel

class SwitchUserResponse(
    private val model: YrScannerViewModel,
    private val key: Int
) : ProtoBufResponse<ProtoBufApi.StringMessage> {
    override fun onSuccess(it: ProtoBufApi.StringMessage) {
        model.mSetDeviceUser.tryEmit(true)
        model.startDownloadSmfFiles()
        model.logger.v(
            ScannerViewModel.TAG + "proto Set param: [" + key + "] userId [" + model.mSelectedUserId + ", " + it.`val` + "]"
        )
    }

    /**
     * A timeout is only logged: nothing is emitted and no download starts.
     */
    override fun onTimeOut() {
        model.logger.f(ScannerViewModel.TAG + "proto Set param: [" + key + "] userId [" + model.mSelectedUserId + ", " + "timeout" + "]")
    }
}
