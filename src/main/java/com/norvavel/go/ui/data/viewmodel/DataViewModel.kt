/*
 * Turns gait-sense packets from the exoskeleton into live walking summaries, and picks which
 * summary the screen shows: the live one or the backend's latest report. Each packet from the
 * ExoData singleton goes through setLatestSummary. That method fills liveSummary, saves a Session
 * at most about every 1.5 s, and uploads it when the session ends or periodically during walking.
 * Backend reports land in latestSummary through getDataReport and latestReport. `state` combines
 * both summaries with the connection flag. Two collectors in init react to connection changes and
 * user switches, and the packet observer added there is removed in onCleared.
 */
package com.norvavel.go.ui.data.viewmodel

import android.app.Application
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.norvavel.cpp.app.data.ExoData
import com.norvavel.cpp.app.data.ProtoBuf.GaitSensePacket
import com.norvavel.cpp.lib.utils.DecimalPoint
import com.norvavel.cpp.lib.utils.MathUtil
import com.norvavel.cpp.lib.utils.TimeUtil
import com.norvavel.go.base.YViewModel
import com.norvavel.go.domain.auth.YrManager
import com.norvavel.go.domain.interactors.withInvokeStatus
import com.norvavel.go.repo.data.DeviceRepo
import com.norvavel.go.repo.local.entities.Session
import com.norvavel.go.repo.local.entities.SrItem
import com.norvavel.go.repo.local.entities.SummaryReport
import com.norvavel.go.util.collectStatus
import com.norvavel.log.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Date
import javax.inject.Inject
import kotlin.math.abs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class DataViewModel @Inject constructor(
    val application: Application,
    val logger: Logger,
    internal val deviceRepo: DeviceRepo,
    private val yrManager: YrManager
) : YViewModel() {

    val open = MutableStateFlow(false)
    /**
     * Snapshot built from device packets; it is cleared on connect and whenever the data user
     * changes to someone other than its userId.
     */
    private val liveSummary = MutableStateFlow<SummaryReport?>(null)
    /**
     * Report fetched from the backend for the current data user.
     */
    private val latestSummary = MutableStateFlow<SummaryReport?>(null)
    private val connected = yrManager.connected
    val user = yrManager.user
    val selectedUser = yrManager.selectedUser
    private val dataUserId = yrManager.dataUserId
    /**
     * Maps a session start time in ms to the user it was first seen with, so later packets of that
     * session keep that owner. setLatestSummary clears it before adding, so it holds at most one
     * entry.
     */
    private val sessionCacheUserId = mutableMapOf<Long, String>()

    /**
     * While disconnected with a server report, the server report is shown unless a snapshot exists
     * and is from another session. Example: server 1_000_000 and cache 1_010_000 differ by 10000
     * ms, which is over 8000, so the snapshot wins. A null server walking time also makes the
     * snapshot win.
     */
    val state = combine(connected, latestSummary, liveSummary) { connected, server, cache ->
        val summary = if (!connected && server != null) {
            val fast = cache != null && (
                    abs(server.sessionTime - cache.sessionTime) > 8000 ||
                            server.summTotalWalkingTime == null
                    )
            if (fast) null else server
        } else null
        logger.v("[data] connected: [$connected], 快照: [${cache != null}, ${cache?.time}], " +
                "server: [${server?.time}], 显示快照: [${(summary ?: cache) == cache}]")

        // Snapshots are built with null normality, so they borrow the server's normality when
        // their own is missing or blank.
        return@combine DataViewState(summary ?: cache)
            .apply {
                this.summary?.apply {
                    if (summNormality != null) {
                        if (summNormality?.current.isNullOrBlank()) {
                            summNormality = server?.summNormality
                        }
                    } else {
                        summNormality = server?.summNormality
                    }

                    // Indexes are reassigned on every emission, in the order the fields are
                    // written in setLatestSummary.
                    summSymmetry?.index = 0
                    summNormality?.index = 1
                    summStepsCount?.index = 4
                    summTotalDistance?.index = 5
                    summMeanVelocity?.index = 6
                    summTotalWalkingTime?.index = 7
                    summMeanStridePeriod?.index = 8
                    summMeanStrideLength?.index = 9
                    summMaxAssistanceForce?.index = 10
                    summMaxAnkleRangeOfMotion?.index = 11
                    summMeanAnkleRangeOfMotion?.index = 12
                    summMeanAssistanceForce?.index = 13

                    // 取上下楼梯欠的index
                    summUpstairsStepsCount?.index = 14
                    summDownstairsStepsCount?.index = 15
                    summStepsCountWAssistance?.index = 16

                }
            }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), DataViewState(null))

    /**
     * Every packet pushed by the device is handled as an in-progress update (end = false).
     */
    private val observer: Observer<GaitSensePacket> = object : Observer<GaitSensePacket> {
        override fun onChanged(value: GaitSensePacket) {
            setLatestSummary(packet = value)
        }
    }

    init {
        viewModelScope.launch {
            // collectLatest cancels an older handler if the connection flips again before it
            // finishes.
            connected.collectLatest { isConnected ->
                if (!isConnected) latestReport()
                else liveSummary.tryEmit(null)
            }
        }
        viewModelScope.launch {
            // A user switch drops a snapshot of another user, then reloads backend data for the
            // new user.
            dataUserId.collectLatest { userId ->
                if (liveSummary.value?.userId != userId) {
                    liveSummary.tryEmit(null)
                }
                if (!userId.isNullOrBlank()) {
                    getDataReport(userId)
                    // disconnected, the backend's latest report of the user (connected emits before the user is known)
                    latestReport()
                }

                // If a session is already cached for some other user, the device is asked once for
                // a fresh packet. The reply is handled with end = true, which does not rewrite the
                // session-owner map.
                if (userId != null && sessionCacheUserId.isNotEmpty()) {
                    if (!sessionCacheUserId.values.contains(userId)) {
                        // 切换到未缓存的用户, 主动请求一次 report
                        ExoData.getInstance().sendProtoBufRequest(ExoData
                            .getInstance()
                            .paramGaitSensePacket
                            .makeGetRequest {
                                logger.f("[data vm] - [switch user: $userId] - report: $it")
                                setLatestSummary(true, it)
                            }
                        )
                    }
                }
            }
        }
        // observeForever on the singleton keeps this model registered until onCleared removes it.
        ExoData.getInstance().gaitSensePacket.observeForever(observer)
    }

    /**
     * Time of the last save pass; 0 means no packet has been timed yet.
     */
    private var mLastTime = 0L

    /**
     * Example: if MathUtil returns 12.0f, the result is "12". If it returns 12.5f, the result is
     * "12.5".
     */
    private fun decimalFloat(v: Float, dp: DecimalPoint = DecimalPoint.ONE): String {
        val rounded = MathUtil.decimalFloat(v, dp)
        // 整数不显示小数
        return (rounded.takeIf { it != it.toInt().toFloat() } ?: rounded.toInt()).toString()
    }

    /**
     * With end = true the packet is treated as a requested or finished report, and the owner map
     * is left unchanged. Nothing happens until the device user has been set.
     */
    internal fun setLatestSummary(end: Boolean = false, packet: GaitSensePacket) {

        if (!yrManager.mSetDeviceUser.value) {
            return
        }
        // Reads stats entry 1, so the packet needs at least two entries.
        if (packet.gaitSenseStatsCount > 1) {
            val report = packet.getGaitSenseStats(1)

            // 设备 RTC 秒数减去 8 小时偏移
            val sessionStartTime = if (packet.rtcSessionStart > 0) (packet.rtcSessionStart - 28800) * 1000L else null
            // An end time exists only when the device reports end after start. A present end time
            // drives the final save and upload below.
            val sessionEndTime = if (sessionStartTime != null && (packet.rtcSessionEnd - packet.rtcSessionStart) > 0) (packet.rtcSessionEnd - 28800) * 1000L else null

            if (end && sessionEndTime == null) {
                logger.w("[data vm] -  [report - true] startTime: [${sessionStartTime}]-[28800] no senseEndTime")
            }

            sessionStartTime?.let { st ->
                if (!end) {
                    // Ownership is reassigned when the session is new. It is also reassigned when
                    // an unfinished session is owned by someone other than the current data user.
                    if (sessionCacheUserId[st] == null || (sessionEndTime == null && sessionCacheUserId[st] != dataUserId.value)) {
                        if (sessionCacheUserId.isNotEmpty()) sessionCacheUserId.clear()
                        dataUserId.value?.let { userId -> sessionCacheUserId[st] = userId }
                    }
                }
                // Step counts are doubled and velocity is multiplied by 60. Walking time is
                // divided by 60. A non-zero stride period p becomes 60 / (p / 2), so 1.2 gives
                // 100, and 0 stays 0.
                val data = SummaryReport(
                    userId = sessionCacheUserId[st] ?: "",
                    time = TimeUtil.formatMothDayTime(Date(st)) + "-" + TimeUtil.formatTimeHm(
                        Date()
                    ),
                    sessionTime = st,
                    endTime = sessionEndTime ?: System.currentTimeMillis(),

                    summSymmetry = null,
                    summNormality = null,
                    summStepsCount = SrItem(current = (report.gdStepsCount * 2).toString()),
                    summTotalDistance = SrItem(current = decimalFloat(report.gdTotalDistance, DecimalPoint.ZERO)),
                    summMeanVelocity = SrItem(current = decimalFloat(report.gdMeanVelocity * 60, DecimalPoint.ZERO)),
                    summTotalWalkingTime = SrItem(current = decimalFloat(report.gdTotalWalkingTime / 60)),
                    summMeanStridePeriod = SrItem(
                        current = decimalFloat(
                            report.gdMeanStridePeriod.takeIf { it == 0f }
                                ?: (60 / (report.gdMeanStridePeriod / 2)),
                            DecimalPoint.ZERO
                        )
                    ),
                    summMeanStrideLength = SrItem(current = decimalFloat(report.gdMeanStrideLength, DecimalPoint.ZERO)),
                    summMaxAssistanceForce = SrItem(current = decimalFloat(report.gdMaxAssistanceForce, DecimalPoint.ZERO)),
                    summMaxAnkleRangeOfMotion = SrItem(current = decimalFloat(report.gdMaxAnkleRangeOfMotion, DecimalPoint.ZERO)),
                    summMeanAnkleRangeOfMotion = SrItem(current = decimalFloat(report.gdMeanAnkleRangeOfMotion, DecimalPoint.ZERO)),
                    summMeanAssistanceForce = SrItem(current = decimalFloat(report.gdMeanAssistanceForce, DecimalPoint.ZERO)),
                    summUpstairsStepsCount = SrItem(current = (report.gdUpstairsStepsCount * 2).toString()),
                    summDownstairsStepsCount = SrItem(current = (report.gdDownstairsStepsCount * 2).toString()),
                    summStepsCountWAssistance = SrItem(current = (report.gdStepsCountWAssistance * 2).toString())
                )
                // The snapshot is published on every packet; only the save below is throttled.
                liveSummary.tryEmit(data)
                val ct = System.currentTimeMillis()

                // Saves run when more than 1500 ms have passed since the last pass, or when the
                // session has ended.
                if (ct - mLastTime > 1500 || sessionEndTime != null) {
                    // On the very first pass only the timestamp is set, and no save happens.
                    if (mLastTime == 0L) {
                        mLastTime = System.currentTimeMillis()
                        return
                    }
                    mLastTime = System.currentTimeMillis()
                    // Stores raw report values rather than the display strings. Steps are doubled
                    // and every stride period is halved.
                    val session = Session(
                        userId = data.userId,
                        beginTime = Date(data.sessionTime),
                        endTime = Date(data.endTime!!),
                        bundleCount = packet.sessionFileUploadableCt,
                        summStepsCount = report.gdStepsCount * 2,
                        summTotalDistance = report.gdTotalDistance,
                        summMeanVelocity = report.gdMeanVelocity,
                        summTotalWalkingTime = report.gdTotalWalkingTime,
                        summMeanStridePeriod = report.gdMeanStridePeriod / 2,
                        summMeanStrideLength = report.gdMeanStrideLength,
                        summMaxAssistanceForce = report.gdMaxAssistanceForce,
                        summMaxAnkleRangeOfMotion = report.gdMaxAnkleRangeOfMotion,
                        summMeanAnkleRangeOfMotion = report.gdMeanAnkleRangeOfMotion,
                        summMeanAssistanceForce = report.gdMeanAssistanceForce,
                        summUpstairsStepsCount = report.gdUpstairsStepsCount * 2,
                        summDownstairsStepsCount = report.gdDownstairsStepsCount * 2,
                        summStepsCountWAssistance = report.gdStepsCountWAssistance * 2,
                        instStrideLength = report.gdInstStrideLength,
                        instMaxStrideLength = report.gdInstMaxStrideLength,
                        instMeanStrideLength = report.gdInstMeanStrideLength,
                        instStridePeriod = report.gdInstStridePeriod / 2,
                        instMaxStridePeriod = report.gdInstMaxStridePeriod / 2,
                        instMeanStridePeriod = report.gdInstMeanStridePeriod / 2,
                        instAnkleRangeOfMotion = report.gdInstAnkleRangeOfMotion,
                        instMaxAnkleRangeOfMotion = report.gdInstMaxAnkleRangeOfMotion,
                        instMeanAnkleRangeOfMotion = report.gdInstMeanAnkleRangeOfMotion,
                        instAssistanceForce = report.gdInstAssistanceForce,
                        instMaxAssistanceForce = report.gdInstMaxAssistanceForce,
                        instMeanAssistanceForce = report.gdInstMeanAssistanceForce,
                        instStairsType = report.gdInstStairsType,
                        deviceId = yrManager.device.value?.id ?: ""
                    )

                    saveLiveReport(session, data)
                    logger.d("sense sessionTime: [${data.sessionTime}, ${packet.rtcSessionStart}, ${packet.rtcSessionEnd}] userId: [${sessionCacheUserId[st]}, ${dataUserId.value}]")
                    // An ended session gets a final upload, which also fetches the new backend
                    // report.
                    if (sessionEndTime != null) {
                        uploadLiveReport(session)
                    } else {
                        // The periodic timer starts at the first save of an unfinished session.
                        if (mLastUploadTime == 0L) {
                            mLastUploadTime = System.currentTimeMillis()
                        }
                        // Mid-session uploads run at most every 5000 ms, and only once raw walking
                        // time is above 20.
                        if (System.currentTimeMillis() - mLastUploadTime >= 5000L
                            && (session.summTotalWalkingTime ?: 0f) > 20f
                        ) {
                            mLastUploadTime = System.currentTimeMillis()
                            uploadLiveReport(session, false)
                        }
                    }
                }
            }
        }
    }

    private var mLastUploadTime = 0L

    /**
     * The result is emitted only if its userId is non-blank and still matches the current data
     * user. A reply that arrives after a user switch is dropped.
     */
    internal fun getDataReport(userId: String) {
        viewModelScope.launch {
            withInvokeStatus {
                deviceRepo.getSummaryReport(userId)?.let {
                    if (it.userId?.isNotBlank() == true) {
                        if (it.userId == dataUserId.value) latestSummary.tryEmit(it)
                    }
                }
            }.collectStatus()
        }
    }

    /**
     * Persists the session and snapshot without blocking the packet handler; the status is
     * collected with the logger.
     */
    private fun saveLiveReport(session: Session, summaryReport: SummaryReport) {
        viewModelScope.launch {
            withInvokeStatus {
                deviceRepo.saveLiveReport(
                    session,
                    summaryReport
                )
            }.collectStatus(null, logger)
        }
    }

    /**
     * When end is true the latest backend report is fetched after the upload. That fetch's result
     * is not emitted here.
     */
    private fun uploadLiveReport(session: Session, end: Boolean = true) {
        viewModelScope.launch {
            withInvokeStatus {
                deviceRepo.uploadLiveReport(
                    session, end
                )
                if (end) deviceRepo.latestReport(session.userId)
            }.collectStatus(null, logger)
        }
    }

    /**
     * The connection is checked again inside the coroutine, so a reconnect during the launch
     * suppresses the emit.
     */
    fun latestReport() {
        val userId = dataUserId.value
        if (!userId.isNullOrBlank() && !connected.value) {
            viewModelScope.launch {
                withInvokeStatus {
                    if (!connected.value) {
                        latestSummary.tryEmit(deviceRepo.latestReport(userId))
                    }
                }.collectLatest { }
            }
        }
    }

    companion object {
        const val TAG = "[data vm] - "

        // 小腿IMU
        const val IDX_SHANK_IMU = 0

        // 脚部IMU
        const val IDX_FOOT_IMU = 1
    }

    /**
     * Detaches the observer from the singleton LiveData so packets stop reaching this cleared
     * model.
     */
    override fun onCleared() {
        super.onCleared()
        ExoData.getInstance().gaitSensePacket.removeObserver(observer)
    }
}
