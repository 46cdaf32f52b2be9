/*
 * Sends a parameter-reset request for the given key to the device over protobuf from
 * viewModelScope; the request's callback emits a success message and logs the response.
 */
package com.norvavel.go.ui.main.viewmodel

import androidx.lifecycle.viewModelScope
import com.norvavel.cpp.app.data.ExoData
import com.norvavel.cpp.app.data.ProtoBufApi
import com.norvavel.cpp.ble.viewmodel.ScannerViewModel
import com.norvavel.go.base.UiMessage
import kotlinx.coroutines.launch

fun YrScannerViewModel.resetDevice(key: Int) {
    viewModelScope.launch {
        ExoData.getInstance()
            .sendProtoBufRequest(
                ExoData.getInstance()
                    .paramReset
                    .makeSetRequest(
                        ProtoBufApi.IntType.newBuilder()
                            .setVal(key)
                            .build()
                    ) {
                        // Launches its own coroutine in viewModelScope to emit the message, so the
                        // log line below runs without waiting for it.
                        viewModelScope.launch {
                            uiMessageManager.emitMessage(
                                UiMessage(
                                    "重置成功"
                                )
                            )
                        }
                        logger.v(ScannerViewModel.TAG + "proto Set param reset device [" + it + "]")
                    }
            )
    }
}
