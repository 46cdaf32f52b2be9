/*
 * Holds a firmware update's status code and its 0–100 overall progress, mapping download, transfer
 * and restart into consecutive bands; the three companion functions each cover one band.
 */
package com.norvavel.go.ui.main.viewmodel

import kotlin.ranges.coerceIn

data class FwUpModel(var status: Int, var progress: Float) {
    
    companion object {
        const val RESTART_WAIT_TIMES = 26

        const val ST_NONE = 0
        const val ST_DOWNLOAD = 1
        const val ST_TRANSFER = 2
        const val ST_RESTART = 3
        const val ST_SUCCESS = 200
        const val ST_ERROR = 300

        // Overall progress: download takes 0..down, transfer down..(100 - restart), restart the rest
        private const val down = 2f
        private const val restart = 5f

        fun progressDownload(downloadProgress: Array<Float>): Float {
            if (downloadProgress.isEmpty())
                return 0f
            // Averages the per-file percentages into the first band, e.g. [50, 100] averages 75,
            // giving 1.5.
            return (downloadProgress.sum() / downloadProgress.size * down / 100f).coerceIn(0f, down)
        }

        fun progressTransfer(progress: Float): Float {
            // Maps transfer 0..100 onto 2..95.
            return (progress * (100 - restart - down) / 100f + down).coerceIn(0f, 100f)
        }

        fun progressRestart(second: Int): Float {
            // Each waited second adds 5/26, so 26 seconds reaches 100.
            return (second * restart / RESTART_WAIT_TIMES + 100f - restart).coerceIn(0f, 100f)
        }
    }

    val isFailed get() = status == ST_ERROR

    val isTransferSuccess get() = status == ST_RESTART

    val isSuccess get() = status == ST_SUCCESS
}
