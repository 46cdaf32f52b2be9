/*
 * Wraps the leg_board_gd32 version check in withInvokeStatus and passes every resulting status to
 * LegBoardStatusHandler, so check failures also reach legBoard.
 */
package com.norvavel.go.ui.main.viewmodel

import com.norvavel.go.domain.interactors.withInvokeStatus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class LegBoardFwUpdate(private val viewModel: FwViewModel, private val version: String) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // A blank version skips the check, and legBoard gets nothing.
        if (version.isNotBlank()) {
            val flow = withInvokeStatus(
                LegBoardVersionCheck(
                    viewModel,
                    version
                )::invoke
            )
            flow.collectLatest(LegBoardStatusHandler(viewModel)::handle)
        }
    }
}
