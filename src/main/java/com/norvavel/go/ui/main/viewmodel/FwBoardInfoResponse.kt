/*
 * Handles the reply to a parameter toggle for one board key. On success it asks the device for
 * that board's serial number and board info, stores the results by key in maps shared with the
 * caller, and may switch user. On timeout it raises a counter shared with the caller.
 */
package com.norvavel.go.ui.main.viewmodel

import com.norvavel.cpp.app.data.ExoData
import com.norvavel.cpp.app.data.ProtoBufApi
import com.norvavel.cpp.app.data.ProtoBufResponse
import com.norvavel.cpp.ble.viewmodel.ScannerViewModel
import kotlin.jvm.internal.Ref

class FwBoardInfoResponse internal constructor(
    private val viewModel: YrScannerViewModel, private val key: Int, private val timeoutTimeMs: Int,
    private val fwSNs: MutableMap<Int, String>, private val fwVersions: MutableMap<Int, String>,
    private val timeOutTimes: Ref.IntRef
) : ProtoBufResponse<ProtoBufApi.IntType> {
    override fun onSuccess(pb: ProtoBufApi.IntType) {
        viewModel.logger.v(
            ScannerViewModel.TAG + "proto Set param toggle: [" + key + "] val: [" + pb.getVal() + "]"
        )
        // Get serial number
        ExoData.getInstance().sendProtoBufRequest(ExoData.getInstance().paramSerialNum.apply {
            // The serial request waits twice as long as the board-info request, so 300 ms gives
            // 600 ms.
            timeoutMs = timeoutTimeMs * 2
        }.makeGetRequest { pb ->
            pb.`val`?.takeIf { it.isNotBlank() }?.apply {
                fwSNs[key] = this
            }
            viewModel.logger.v(
                ScannerViewModel.TAG + "proto Get board: [" + key + "] serial num sn: [" + pb.getVal() + "]"
            )
        })
        // Get board info
        ExoData.getInstance().sendProtoBufRequest(ExoData.getInstance().paramBoardInfo.apply {
            timeoutMs = timeoutTimeMs
        }.makeGetRequest { pb ->
            val version = version(pb)
            fwVersions[key] = version
            viewModel.logger.v(
                ScannerViewModel.TAG + "proto Get board: [" + key + "] info version:[" + version + "]"
            )
        })
        // Only keys 0 and 2 switch user, and this runs once both requests are handed off, without
        // waiting here for their callbacks.
        when (key) {
            0, 2 -> {
                viewModel.switchUser(key)
            }
        }
    }

    override fun onTimeOut() {
        // Because the counter is a shared reference, the caller sees every timeout.
        timeOutTimes.element++
        viewModel.logger.v(ScannerViewModel.TAG + "proto Set param toggle: [" + key + "] timeout")
    }
}
