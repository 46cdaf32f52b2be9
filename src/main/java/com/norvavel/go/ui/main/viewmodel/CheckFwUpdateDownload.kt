/*
 * Downloads one firmware file while a separate coroutine reports its progress and errors to the
 * view model.
 */
package com.norvavel.go.ui.main.viewmodel

import androidx.lifecycle.viewModelScope
import com.norvavel.go.domain.interactors.AppFileDownload
import java.io.File
import kotlinx.coroutines.launch

internal suspend fun downloadFirmware(
    viewModel: FwViewModel,
    info: VersionInfo,
    downloadProgress: Array<Float>,
    i: Int
): File? {
    val download = AppFileDownload()
    // Launched before invoke so progress emitted during the download reaches slot i of the shared
    // array.
    viewModel.viewModelScope.launch {
        collectDownloadProgress(download, downloadProgress, i, viewModel)
    }
    return download.invoke(AppFileDownload.Params(info.url, info.named()))
}
