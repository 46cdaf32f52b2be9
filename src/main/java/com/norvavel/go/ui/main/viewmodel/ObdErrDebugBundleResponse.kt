/*
 * Handles one slot's debug bundle reply by logging it and asking the view model for the next slot,
 * so requests run one slot after another.
 */
package com.norvavel.go.ui.main.viewmodel

import com.norvavel.cpp.app.data.ProtoBufApi
import com.norvavel.cpp.app.data.ProtoBufResponse
import com.norvavel.cpp.lib.utils.EncryptUtil
import com.norvavel.go.util.Utils

class ObdErrDebugBundleResponse constructor(
    private val viewModel: YrScannerViewModel,
    private val index: Int
) : ProtoBufResponse<ProtoBufApi.ObdErrDebugBundlePb> {
    override fun onSuccess(pb: ProtoBufApi.ObdErrDebugBundlePb) {
        viewModel.apply {
            // The log holds the Base64 of the serialized message, with a readable text form on a
            // second line.
            logger.o(
                """[obd_err]-[debug]     [$index] => data: [${
                    EncryptUtil.encodeBase64(
                        pb.toByteArray()
                    )
                }]
                                    |                                                [$index] => json: ${Utils.protoToString(pb)}""".trimMargin()
            )
            getObdErrDebugBundle(index + 1)
        }
    }

    override fun onTimeOut() {
        viewModel.apply {
            logger.o("[obd_err]-[debug]     [$index]: timeout")
            // A timed-out slot is skipped rather than retried, because both paths pass index + 1.
            getObdErrDebugBundle(index + 1)
        }
    }
}
