/*
 * Tracks firmware versions for four boards and drives a firmware update's status and progress for
 * the UI. The four nullable board flows and the last update time are combined into one version
 * state, and the status and progress flows into one update state. Both states are shared while
 * subscribed. Two collectors started in init feed the update state: one reacts to losing the
 * connection, the other turns file-transfer progress into transfer progress, failure or a timed
 * restart countdown. The public methods launch extension actions in viewModelScope and pass this
 * view model to them.
 */
package com.norvavel.go.ui.main.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.norvavel.cpp.lib.extend.logv
import com.norvavel.go.base.YViewModel
import com.norvavel.go.data.transfer.FileTransfer
import com.norvavel.go.domain.auth.YrManager
import com.norvavel.go.domain.interactors.AppFileDownload
import com.norvavel.go.domain.interactors.withInvokeStatus
import com.norvavel.go.inject.ApplicationId
import com.norvavel.go.repo.data.AppRepo
import com.norvavel.go.repo.data.DeviceRepo
import com.norvavel.go.repo.local.entities.Device
import com.norvavel.go.util.collectStatus
import com.norvavel.log.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.math.min
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class FwViewModel @Inject constructor(
    val application: Application,
    @ApplicationId val applicationId: String,
    val yrManager: YrManager,
    val logger: Logger,
    val appRepo: AppRepo,
    val deviceRepo: DeviceRepo,
    val fileTransfer: FileTransfer,
) : YViewModel() {

    /**
     * This is not a flow, so the combine block picks it up only when a board flow next emits.
     */
    private var mLastUpdateTime = 0L

    val mainBoard = MutableStateFlow<VersionInfo?>(null)
    val legBoard = MutableStateFlow<VersionInfo?>(null)
    val driverBoard = MutableStateFlow<VersionInfo?>(null)
    val bleBoard = MutableStateFlow<VersionInfo?>(null)

    /**
     * Upstream stays active for five seconds after the last subscriber leaves, and collectors see
     * an empty VersionModel() until the first combination.
     */
    val versionModel = combine(mainBoard, legBoard, driverBoard, bleBoard) { mainBoard, legBoard, driverBoard, bleBoard ->
        VersionModel(
            mLastUpdateTime,
            mainBoard,
            legBoard,
            driverBoard,
            bleBoard,
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), VersionModel())

    val status = MutableStateFlow(FwUpModel.ST_NONE)
    val progress = MutableStateFlow(0f)

    val fwUpState = combine(status, progress) { statusValue, progressValue ->
        FwUpModel(statusValue, progressValue)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), FwUpModel(FwUpModel.ST_NONE, 0f))

    init {
        viewModelScope.launch {
            yrManager.connected.collectLatest {
                // Losing the connection while in status 2 marks the update as failed (300)
                if (!it && status.value == FwUpModel.ST_TRANSFER) {
                    status.tryEmit(FwUpModel.ST_ERROR)
                }
            }
        }
        viewModelScope.launch {
            // collectLatest cancels the running block whenever a new progress value arrives, so a
            // new value also stops a restart countdown midway.
            fileTransfer.reader.progress.collectLatest {
                // Progress arriving while idle or restarting is ignored.
                if (status.value != FwUpModel.ST_NONE && status.value != FwUpModel.ST_RESTART) {
                    when (it) {
                        -1f -> status.tryEmit(FwUpModel.ST_ERROR)
                        100f -> {
                            status.tryEmit(FwUpModel.ST_RESTART)
                            // The time is set before bleBoard emits so that the combined version
                            // state carries the new time.
                            mLastUpdateTime = System.currentTimeMillis()
                            bleBoard.tryEmit(VersionInfo())
                            // Count down the device restart, one step per second, finishing with status 200
                            for (i in 1..<27) {
                                delay(1000L)
                                // If anything moves status away from restarting, the countdown
                                // ends without reporting success.
                                if (status.value != FwUpModel.ST_RESTART) {
                                    return@collectLatest
                                }
                                // On the last step, success is set before the final restart
                                // progress value is emitted.
                                if (i == 26) {
                                    status.tryEmit(FwUpModel.ST_SUCCESS)
                                }
                                progress.tryEmit(FwUpModel.progressRestart(i))
                            }
                        }

                        else -> progress.tryEmit(FwUpModel.progressTransfer(min(it, 100f)))
                    }
                }
            }
        }
    }

    /**
     * The check runs in viewModelScope, so it is cancelled when the view model is cleared.
     */
    fun setDevice(device: Device) {
        viewModelScope.launch {
            checkDeviceVersions(device)
        }
    }

    fun checkFwUpdate() {
        viewModelScope.launch {
            // Errors show as status 300 in the update dialog.
            withInvokeStatus { checkFwUpdate(this@FwViewModel) }
                .collectLatest { handleUpdateStatus(this@FwViewModel, it) }
        }
    }

    fun editDevice(userId: String, deviceId: String, name: String) {
        viewModelScope.launch {
            // Loading and messages for this call go through collectStatus rather than the update
            // status flows.
            withInvokeStatus {
                editDevice(this@FwViewModel, userId, deviceId, name)
            }.collectStatus(loadingState, logger, uiMessageManager)
        }
    }

}
