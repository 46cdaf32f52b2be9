/*
 * Asks the resource repository whether this app version is supported and turns the reply into UI
 * messages: an optional toast and an optional version dialog.
 */
package com.norvavel.go.ui.main.viewmodel

import com.norvavel.go.base.UiMessage
import com.norvavel.go.repo.remote.entities.FW_VERSION_LOW
import com.norvavel.go.repo.remote.entities.req.SupportCheckedReq

class CheckAppVersionSupportCoroutine(
    private val viewModel: YrScannerViewModel, private val req: SupportCheckedReq
) {

    suspend fun run() {
        val rsp = viewModel.resourceRepo.checkVersion(req)
        rsp.toast?.takeIf { it.isNotBlank() }?.let {
            viewModel.uiMessageManager.emitMessage(UiMessage(it))
        }
        // Both messages can be emitted for one reply, and a null dialog flag counts as false.
        if (rsp.dialog == true) {
            // Message code 931 asks the UI to show the version dialog
            viewModel.uiMessageManager.emitMessage(UiMessage("", FW_VERSION_LOW))
        }
    }
}
