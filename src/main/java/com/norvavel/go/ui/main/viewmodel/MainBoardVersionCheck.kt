/*
 * Asks appRepo whether the given main_board_gd32 firmware version is current and publishes the
 * outcome on mainBoard as a VersionInfo.
 */
package com.norvavel.go.ui.main.viewmodel

import com.norvavel.go.repo.local.entities.versionToCode

class MainBoardVersionCheck(
    private val viewModel: FwViewModel,
    private val version: String
) {
    /**
     * Returns the Boolean from tryEmit, which tells whether mainBoard accepted the VersionInfo.
     */
    suspend operator fun invoke(): Boolean {
        val rsp = viewModel.appRepo.checkFw(
            version,
            versionToCode(version),
            viewModel.applicationId,
            "main_board_gd32"
        )
        // 11: already on the latest firmware, 1: an update is available
        return (if (rsp.latest) {
            viewModel.mainBoard.tryEmit(VersionInfo(11))
        } else {
            // The update entry also carries the board key and the server's versionCode,
            // versionName, forze and url.
            viewModel.mainBoard.tryEmit(
                VersionInfo(
                    1, "main_board_gd32", rsp.versionCode, rsp.versionName,
                    rsp.forze, rsp.url
                )
            )
        })
    }
}
