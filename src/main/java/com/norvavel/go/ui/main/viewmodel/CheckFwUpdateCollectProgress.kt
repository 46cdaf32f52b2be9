package com.norvavel.go.ui.main.viewmodel

import com.norvavel.go.base.InvokeError
import com.norvavel.go.base.InvokeLoading
import com.norvavel.go.domain.interactors.AppFileDownload
import kotlinx.coroutines.flow.collectLatest

internal suspend fun collectDownloadProgress(
    download: AppFileDownload,
    downloadProgress: Array<Float>,
    i: Int,
    viewModel: FwViewModel
) {
    download.status.collectLatest { status ->
        when (status) {
            is InvokeLoading -> {
                // Each download writes only its own slot i, and the sum of all slots is emitted. A
                // missing progress value counts as 0.
                downloadProgress[i] = status.progress?.toFloat() ?: 0f
                viewModel.yrUpdate.tryEmit(FwUpModel(1, downloadProgress.sum()))
            }

            is InvokeError -> {
                viewModel.status.tryEmit(300)
            }

            else -> {}
        }
    }
}
