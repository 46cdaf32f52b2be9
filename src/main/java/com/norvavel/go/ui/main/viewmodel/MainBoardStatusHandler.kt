/*
 * Turns an InvokeError status into an error VersionInfo on mainBoard; other statuses are ignored
 * because MainBoardVersionCheck emits its own results.
 */
package com.norvavel.go.ui.main.viewmodel

import com.norvavel.go.base.InvokeError
import com.norvavel.go.base.InvokeStatus

class MainBoardStatusHandler(private val viewModel: FwViewModel) {
    suspend fun handle(status: InvokeStatus) {
        when (status) {
            is InvokeError -> {
                // 12: the version check failed
                viewModel.mainBoard.tryEmit(VersionInfo(12))
            }
            else -> {}
        }
    }
}
