/*
 * Requests the OBD error debug bundle for one slot index, and ObdErrDebugBundleResponse handles
 * the reply for that same index.
 */
package com.norvavel.go.ui.main.viewmodel

import com.norvavel.cpp.app.data.ExoData
import com.norvavel.cpp.app.data.ProtoBufApi

class ObdErrDebugBundleCoroutine constructor(
    private val index: Int,
    private val viewModel: YrScannerViewModel
) {
    fun run() {
        // The 500 ms timeout bounds each slot, because the response moves on to the next slot
        // either way.
        ExoData.getInstance().sendProtoBufRequest(
            ExoData.getInstance().paramObdDebugBundle.apply { timeoutMs = 500 }
                .makeSetRequest(
                    ProtoBufApi.ObdErrDebugBundlePb.newBuilder().setSlotIdx(index).build(),
                    ObdErrDebugBundleResponse(viewModel, index)
                )
        )
    }
}
