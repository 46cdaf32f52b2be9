/*
 * Asks appRepo whether the given ble_duf firmware version is current and publishes the outcome on
 * bleBoard as a VersionInfo.
 */
package com.norvavel.go.ui.main.viewmodel

import com.norvavel.go.repo.local.entities.versionToCode

class BleBoardVersionCheck(
    private val viewModel: FwViewModel,
    private val version: String
) {
    /**
     * Returns the Boolean from tryEmit, which tells whether bleBoard accepted the VersionInfo.
     */
    suspend operator fun invoke(): Boolean {
        val rsp = viewModel.appRepo.checkFw(
            version,
            versionToCode(version),
            viewModel.applicationId,
            "ble_duf"
        )
        // 11: already on the latest firmware, 1: an update is available
        return (if (rsp.latest) {
            viewModel.bleBoard.tryEmit(VersionInfo(11))
        } else {
            // The update entry also carries the board key and the server's versionCode,
            // versionName, forze and url.
            viewModel.bleBoard.tryEmit(
                VersionInfo(
                    1, "ble_duf", rsp.versionCode,
                    rsp.versionName, rsp.forze, rsp.url
                )
            )
        })
    }
}
