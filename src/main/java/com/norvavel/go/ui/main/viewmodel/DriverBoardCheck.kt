/*
 * Asks the repository whether the driver board firmware is current and emits the outcome to
 * driverBoard: status 11 when current, 1 with update details otherwise, 12 when the check fails.
 */
package com.norvavel.go.ui.main.viewmodel

import com.norvavel.go.base.InvokeError
import com.norvavel.go.domain.interactors.withInvokeStatus
import com.norvavel.go.repo.local.entities.versionToCode
import kotlinx.coroutines.flow.collectLatest

suspend fun FwViewModel.driverBoardCheck(version: String) {
    // A blank version skips the request and emits nothing.
    if (version.isBlank())return
    withInvokeStatus {
        val rsp = appRepo.checkFw(
            version,
            versionToCode(version),
            applicationId,
            "driver_board"
        )
        // status 11: firmware already up to date
        if (rsp.latest) {
            driverBoard.tryEmit(VersionInfo(status = 11))
        } else {
            // Status 1 with a non-blank URL is what needUpdate treats as an available update.
            driverBoard.tryEmit(
                VersionInfo(
                    1,
                    "driver_board",
                    rsp.versionCode,
                    rsp.versionName,
                    rsp.forze,
                    rsp.url
                )
            )
        }
    }.collectLatest {
        // status 12: version check failed
        if (it is InvokeError) {
            driverBoard.tryEmit(VersionInfo(status = 12))
        }
    }
}
