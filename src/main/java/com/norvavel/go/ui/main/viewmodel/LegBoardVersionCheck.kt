/*
 * Asks appRepo whether the given leg_board_gd32 firmware version is current and publishes the
 * outcome on legBoard as a VersionInfo.
 */
package com.norvavel.go.ui.main.viewmodel

import com.norvavel.go.repo.local.entities.versionToCode

class LegBoardVersionCheck(
    private val viewModel: FwViewModel,
    private val version: String
) {
    /**
     * Returns the Boolean from tryEmit, which tells whether legBoard accepted the VersionInfo.
     */
    suspend operator fun invoke(): Boolean {
        val rsp = viewModel.appRepo.checkFw(
            version,
            versionToCode(version),
            viewModel.applicationId,
            "leg_board_gd32"
        )
        // 11: already on the latest firmware, 1: an update is available
        return (if (rsp.latest) {
            viewModel.legBoard.tryEmit(VersionInfo(11))
        } else {
            // The update entry also carries the board key and the server's versionCode,
            // versionName, forze and url.
            viewModel.legBoard.tryEmit(
                VersionInfo(
                    1, "leg_board_gd32", rsp.versionCode,
                    rsp.versionName, rsp.forze, rsp.url
                )
            )
        })
    }
}
