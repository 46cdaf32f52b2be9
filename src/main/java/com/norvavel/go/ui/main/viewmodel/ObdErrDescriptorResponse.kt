/*
 * Handles one slot's descriptor reply: it logs the reply, then asks the view model for the next
 * slot, or passes -1 once slot 4 or later reports error code zero.
 */
package com.norvavel.go.ui.main.viewmodel

import com.norvavel.cpp.app.data.ProtoBufApi
import com.norvavel.cpp.app.data.ProtoBufResponse
import com.norvavel.cpp.lib.utils.EncryptUtil
import com.norvavel.go.util.Utils

class ObdErrDescriptorResponse constructor(
    private val viewModel: YrScannerViewModel,
    private val index: Int
) : ProtoBufResponse<ProtoBufApi.ObdErrDescriptorPb> {
    override fun onSuccess(pb: ProtoBufApi.ObdErrDescriptorPb) {
        viewModel.apply {
            logger.o(
                """[obd_err]-[descriptor][$index] => data: [${
                    EncryptUtil.encodeBase64(
                        pb.toByteArray()
                    )
                }]
                                    |                                                [$index] => json: ${Utils.protoToString(pb)}""".trimMargin()
            )
            // For index 3 with errCode 0 the next call gets 4, for index 4 with errCode 0 it gets
            // -1, and for index 5 with errCode 7 it gets 6.
            if (index >= 4 && pb.errCode == 0) {
                getObdErrDescriptor(-1)
            } else {
                getObdErrDescriptor(index + 1)
            }
        }
    }

    override fun onTimeOut() {
        viewModel.apply {
            logger.o("[obd_err]-[descriptor][$index]: timeout")
            // A timeout always moves on to index + 1, even from slot 4 or later.
            getObdErrDescriptor(index + 1)
        }
    }
}
