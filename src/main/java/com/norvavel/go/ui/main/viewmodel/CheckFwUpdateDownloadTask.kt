package com.norvavel.go.ui.main.viewmodel

import com.norvavel.go.repo.remote.extensions.withRetry
import java.io.File

internal suspend fun downloadFirmwareWithRetry(
    viewModel: FwViewModel,
    info: VersionInfo,
    downloadProgress: Array<Float>,
    i: Int
): File? {
    // Failures left after the retries are rethrown, so checkFwUpdate fails the update instead of
    // dropping that file.
    return try {
        withRetry {
            downloadFirmware(viewModel, info, downloadProgress, i)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        throw e
    }
}
