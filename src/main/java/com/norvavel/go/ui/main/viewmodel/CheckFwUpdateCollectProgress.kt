package com.norvavel.go.ui.main.viewmodel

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
            is AppFileDownload.Downloading -> {
                // Each download writes only its own slot i; the mean of all slots is emitted,
                // scaled into the download share of the overall progress.
                downloadProgress[i] = status.progress
                viewModel.progress.tryEmit(FwUpModel.progressDownload(downloadProgress))
            }

            is AppFileDownload.DownloadErr -> {
                viewModel.status.tryEmit(300)
            }

            else -> {}
        }
    }
}
