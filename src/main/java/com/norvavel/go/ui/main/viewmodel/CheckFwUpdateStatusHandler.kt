/*
 * Any InvokeError status emits 300 to the view model's status flow; other statuses are ignored.
 */
package com.norvavel.go.ui.main.viewmodel

import com.norvavel.go.base.InvokeError
import com.norvavel.go.base.InvokeStatus

internal suspend fun handleUpdateStatus(viewModel: FwViewModel, status: InvokeStatus) {
    when (status) {
        is InvokeError -> {
            viewModel.status.tryEmit(300)
        }
        else -> {}
    }
}
