/*
 * Requests the OBD error descriptor for one slot index, and ObdErrDescriptorResponse handles the
 * reply and chooses which slot comes next.
 */
package com.norvavel.go.ui.main.viewmodel

import com.norvavel.cpp.app.data.ExoData
import com.norvavel.cpp.app.data.ProtoBufApi

class ObdErrDescriptorCoroutine constructor(
    private val index: Int,
    private val viewModel: YrScannerViewModel
) {
    fun run() {
        // The set request carries only the slot index and uses a 500 ms timeout.
        ExoData.getInstance().sendProtoBufRequest(
            ExoData.getInstance().paramObdDescriptor.apply { timeoutMs = 500 }
                .makeSetRequest(
                    ProtoBufApi.ObdErrDescriptorPb.newBuilder().setSlotIdx(index).build(),
                    ObdErrDescriptorResponse(viewModel, index)
                )
        )
    }
}
