/*
 * Runs the Bluetooth side of the device screen. It cycles scanning, connects to the bound or
 * scanned peripheral and brings up the UART link. It then pushes time, expiry and step-limit
 * settings and polls board serials and firmware versions. Telemetry arrives through ExoData
 * LiveData streams that init subscribes to with observeForever and onCleared unsubscribes, and the
 * observers fold it into the force, enable, battery, emergency-stop, charging, cable and OBD state
 * the UI reads. User changes to force and enable go out as set requests, coalesced through
 * lastForce and lastAble so one request is in flight and the newest value wins. On connect the
 * order is UART setup, initConnect, then scan-binding; on disconnect link state resets and
 * scanning restarts after 500 ms.
 */
package com.norvavel.go.ui.main.viewmodel

import android.app.Application
import android.bluetooth.BluetoothGatt
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.bw.yml.TimeOutHelper
import com.norvavel.cpp.app.data.ExoData
import com.norvavel.cpp.app.data.ProtoBuf
import com.norvavel.cpp.app.data.ProtoBufApi
import com.norvavel.cpp.app.data.streaming.SystemDataRecord
import com.norvavel.cpp.ble.BlePeripheral
import com.norvavel.cpp.ble.viewmodel.ScannerViewModel
import com.norvavel.cpp.lib.db.loginAccountId
import com.norvavel.cpp.lib.extend.Logger.Companion.LOG_OBD
import com.norvavel.cpp.lib.extend.get
import com.norvavel.cpp.lib.extend.set
import com.norvavel.cpp.lib.model.remote.Utils
import com.norvavel.go.base.UiMessage
import com.norvavel.go.base.UiMessageManager
import com.norvavel.go.base.UiViewState
import com.norvavel.go.data.transfer.FileTransfer
import com.norvavel.go.domain.auth.YrManager
import com.norvavel.go.domain.interactors.withInvokeStatus
import com.norvavel.go.repo.data.DeviceRepo
import com.norvavel.go.repo.data.ResourceRepo
import com.norvavel.go.repo.local.entities.BleFiles
import com.norvavel.go.repo.local.entities.Device
import com.norvavel.go.repo.local.entities.boardVersion
import com.norvavel.go.ui.main.viewmodel.scanToConnect as scanToConnectTask
import com.norvavel.go.ui.main.viewmodel.sendConnect as sendConnectTask
import com.norvavel.go.repo.remote.entities.req.DeviceScanBindingReq
import com.norvavel.go.repo.remote.entities.req.SupportCheckedReq
import com.norvavel.go.util.ObservableLoadingCounter
import com.norvavel.go.util.collectStatus
import com.norvavel.log.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Registers itself as its own ScannerViewModelListener in init, so the base class calls back into
 * checkDeviceMatch, onConnectedCallback, onDisconnectedCallback and autoConnectToDevice here.
 */
@HiltViewModel
class YrScannerViewModel @Inject constructor(
    application: Application,
    val yrManager: YrManager,
    val logger: Logger,
    val resourceRepo: ResourceRepo,
    val deviceRepo: DeviceRepo,
    private val fileTransfer: FileTransfer
) : ScannerViewModel(application), ScannerViewModel.ScannerViewModelListener {

    /**
     * Value of a pending enable or force set request. Non-null means a request is in flight, and
     * later user changes only overwrite it. The reply handler or the next device report takes it
     * and clears it.
     */
    private var lastAble: Boolean? = null
    private var lastForce: Float? = null

    /**
     * Set true at the end of initConnect and false on disconnect; switchUser does nothing until it
     * is true.
     */
    private var mBleConnectInit = false
    /**
     * Times of the last local change to enable and force. Device reports arriving within 600 ms
     * and 350 ms of these are dropped, so they cannot undo a change just made.
     */
    private var mLastAbleSetTime: Long = 0
    private var mLastForceSetTime: Long = 0

    /**
     * OBD bitfield slots being assembled from ObdMsg packets; -1 marks a slot not yet received.
     * Set to null on disconnect so a new link starts from scratch.
     */
    private var obdCodes: Array<Int?>? = null

    val loadingState = ObservableLoadingCounter()
    val uiMessageManager = UiMessageManager()
    private var fwVersion: Array<String> by SpecialObservable(arrayOf(), this@YrScannerViewModel)

    /**
     * Combines the loading counter with UI messages. WhileSubscribed(5_000) keeps upstream
     * collection alive for 5 s after the last collector leaves.
     */
    val uiState: StateFlow<UiViewState> =
        combine(loadingState.getObservable(), uiMessageManager.message, ::combineUiState)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), UiViewState())

    /**
     * Assembled OBD bitfields, or null after clearObdMsg; init logs every emission through
     * logObdErrors.
     */
    val odbMsg: MutableStateFlow<Array<Int?>?> = MutableStateFlow(null)

    /**
     * These flows are yrManager's own objects, so values written here are the ones yrManager
     * holds.
     */
    val mBlePeripheral: MutableStateFlow<BlePeripheral?> = yrManager.blePeripheral
    val connected: MutableStateFlow<Boolean> = yrManager.connected

    val battery = yrManager.battery
    private val dataUserId =  yrManager.dataUserId

    val force = MediatorLiveData<Float>()
    val enable = MutableStateFlow(false)
    val cableState = MutableStateFlow(0)
    val charging = MediatorLiveData<Boolean>()

    val emergencyStop = MediatorLiveData<Boolean>()

    private val mTimeHandler = TimeOutHelper()
    private val mBoardInfoTimeHandler = TimeOutHelper()
    val blePeripherals: MutableStateFlow<List<BlePeripheral>> = MutableStateFlow(listOf())

    val _device: MutableStateFlow<List<Device>> = MutableStateFlow(listOf())

    val activeDevice = yrManager.device
    var mScanBindingReq: DeviceScanBindingReq? = null
    var mSelectedUserId: String? = null
    /**
     * Peripheral a connect was last started for; one of the inputs to state.
     */
    private val mConnectingPeripheral: MutableStateFlow<BlePeripheral?> = MutableStateFlow(null)
    var mManualDisconnect = false
    var mSetDeviceUser = yrManager.mSetDeviceUser

    /**
     * Recomputes the scanner screen state whenever the connecting peripheral, connected
     * peripheral, stored devices or scan results change.
     */
    val state: StateFlow<ScannerVewState> = combine(
        mConnectingPeripheral,
        mBlePeripheral,
        _device,
        blePeripherals,
        ::buildScannerState
    ).stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        ScannerVewState()
    )

    /**
     * Stores one 32-bit slot per packet into obdCodes and emits the full set only when a slot
     * changes.
     */
    private val observerObdMsg = Observer<ProtoBufApi.ObdMsg> {
        val bitfield = it.bitfield
        val iBitfieldIdx = it.padNBytes
        val totalObdCount = it.nObdCounts

        // one bitfield per 32 codes, rounded up
        val totalBitfieldCount = if (totalObdCount <= 32) {
            1
        } else {
            ((totalObdCount % 32).takeIf { c -> c == 0 } ?: 1) + totalObdCount / 32
        }

        // The count works out as a ceiling: 64 codes give 0 + 2 = 2 slots, and 70 codes give 1 + 2
        // = 3. padNBytes is the slot index, and an index outside that range is ignored.
        if (iBitfieldIdx in 0 until totalBitfieldCount) {
            // Reuses the accumulator only if its size matches. A packet announcing a different
            // code count starts over with every slot at -1.
            val bitfields = obdCodes?.takeIf {
                it.size == totalBitfieldCount
            } ?: arrayOfNulls<Int>(totalBitfieldCount).apply {
                for (i in 0 until totalBitfieldCount) {
                    set(i, -1)
                }
            }.also {
                obdCodes = it
            }

            // A repeat of the stored slot value returns here, so identical packets neither log nor
            // re-emit.
            if (bitfields[iBitfieldIdx] == bitfield)
                return@Observer

            logger.f("[obd_err] - bitfield: [$bitfield], padNBytes: [$iBitfieldIdx], nObdCounts: [$totalBitfieldCount]")
            bitfields[iBitfieldIdx] = bitfield
            // Emit only once every slot has been received and at least one has a bit set.
            if (bitfields.all { it != -1 } && bitfields.any { it!! != 0 })
                // A copy is emitted so later slot updates do not change what collectors already
                // hold. With 2 slots, [5, -1] does not emit, [5, 0] does, and [0, 0] does not.
                odbMsg.tryEmit(bitfields.copyOf())
        }
    }

    /**
     * Attached only between cableRetract and cable state 0 (or onCleared); it turns device cable
     * reports into cableState.
     */
    private val observerCableRetract = Observer<ProtoBufApi.CableRetractor> {
        setCableRetract(it)
    }

    /**
     * Ignores status within 600 ms of a local enable change. If a requested value is pending and
     * the motor state differs from it, the pending value is sent again through onEnableChange;
     * otherwise the device state is taken.
     */
    private val observerBitfield = Observer<ProtoBuf.StatusBitfield> {
        if (System.currentTimeMillis() - mLastAbleSetTime <= 600)
            return@Observer

        val enable = isEnable(it.bitfield.toShort())
        // lastAble is read and cleared in one step, so a pending value is acted on only once.
        val temp = lastAble.also { lastAble = null }
        if (enable != temp && temp != null) {
            onEnableChange(temp)
        } else {
            setEnable(enable)
        }
    }

    companion object {
        /**
         * A scan runs for SCANNER_TIME_OUT (10,000 ms) and then pauses for SCANNER_INTERVAL
         * (180,000 ms) before the next scan, driven by scannerTimeout and intervalTimeout.
         */
        const val SCANNER_INTERVAL = 3 * 60 * 1000L
        const val SCANNER_TIME_OUT = 10 * 1000L
    }

    /**
     * Forwards filtered scan results only when they differ element by element from the current
     * list, so state is not rebuilt for an identical list; a null list becomes empty.
     */
    private val observerBlePeripherals = Observer<List<BlePeripheral>> {
        if (!isEqual(it?.toList(), blePeripherals.value)) {
            blePeripherals.tryEmit(it ?: listOf())
        }
    }

    /**
     * Compares the raw soc with the stored value but emits it clamped to 0..100, so a soc of 130
     * is emitted as 100.
     */
    private val observerBattery = Observer<ProtoBuf.BatteryPacket> {
        if (battery.value != it.soc) {
            battery.tryEmit(it.soc.coerceIn(0, 100))
        }
    }

    /**
     * Value 1 means the stop is engaged and any other value clears it; only changes are written.
     */
    private val observerStop = Observer<ProtoBufApi.IntType> {
        val stop = it.`val` == 1
        if (emergencyStop.value != stop) {
            emergencyStop.set(stop)
        }
    }
    /**
     * Records the SD status on the active device when it differs, including a first report while
     * it is null, and persists the device through updateDevice.
     */
    private val observerSd = Observer<ProtoBufApi.IntType> {
        val sd = it.`val`
        activeDevice.value?.takeIf {
            it.sdStatus == null || it.sdStatus != sd
        }?.also { dev ->
            dev.sdStatus = sd

            viewModelScope.launch {
                updateDevice(dev)
            }
        }
    }

    /**
     * Mirrors the file receiver's progress for the UI.
     */
    val receiving = fileTransfer.receiver.receiving
    val mFileName = fileTransfer.receiver.mFileName
    val mProcess = fileTransfer.receiver.mProcess
    val mList1 = MutableStateFlow(listOf<BleFiles>())
    val mList2 = MutableStateFlow(listOf<BleFiles>())

    val mUploadName = MutableStateFlow("")
    val mList3 = MutableStateFlow(listOf<BleFiles>())
    val list3 = mutableListOf<BleFiles>()

    /**
     * stop() runs first because it also cancels mTimeHandler; an interval timer armed before it
     * would be cancelled at once. After a manual disconnect no pause is scheduled, which ends the
     * cycle.
     */
    private val scannerTimeout = TimeOutHelper.ITimeOut {
        stop()
        if (!mManualDisconnect) {
            mTimeHandler.startTimer(intervalTimeout, SCANNER_INTERVAL)
        }
    }

    /**
     * Restarts scanning after the pause unless the user disconnected in the meantime.
     */
    private val intervalTimeout = TimeOutHelper.ITimeOut {
        if (!mManualDisconnect)
            start()
    }

    /**
     * Retries board info collection; only getFwBoardInfo arms it.
     */
    private val boardInfoTimeout = TimeOutHelper.ITimeOut {
        getFwBoardInfo()
    }

    init {
        setListener(this@YrScannerViewModel)
        // Checks once, at creation, whether this app version is supported for the logged-in
        // account.
        checkAppVersionSupport(SupportCheckedReq(yrManager.mmkv.loginAccountId, Utils.getVersion4(application)))
        ExoData.getInstance().paramProfile.liveDataMessage.apply {
            // Force reports within 350 ms of a local change are ignored. A pending lastForce that
            // differs from the reported yPeakR is sent again via setProfile; otherwise the report
            // is shown.
            force.addSource(this) {
                if (System.currentTimeMillis() - mLastForceSetTime <= 350)
                    return@addSource

                val y = it.yPeakR
                val temp = lastForce.also { lastForce = null }
                if (y != temp && temp != null) {
                    setProfile(temp)
                } else {
                    setForce(y)
                }
            }
        }
        ExoData.getInstance().charging.apply {
            // Writes charging only when nothing was set yet or the value differs.
            charging.addSource(this) {
                val b = charging.get()
                if (b == null || b != it) {
                    charging.set(it)
                }
            }
        }

        // Each collection below lives as long as viewModelScope. collectLatest cancels work for an
        // older emission when a newer one arrives.
        viewModelScope.launch {
            deviceRepo.flowDevices(yrManager.mmkv.loginAccountId)
                .collectLatest { updateDeviceList(this@YrScannerViewModel, it) }
        }
        loadDevices()

        viewModelScope.launch {
            deviceRepo.findTo7ZFile()
                .collectLatest { loadBleFiles(this@YrScannerViewModel, it) }
        }

        viewModelScope.launch {
            deviceRepo.findToUploadFile()
                .collectLatest { uploadBundles(this@YrScannerViewModel, it) }
        }

        viewModelScope.launch {
            // A null emission passes through as null; otherwise requireNoNulls gives the array a
            // non-null element type.
            odbMsg.collectLatest { logObdErrors(this@YrScannerViewModel, it?.requireNoNulls()) }
        }
        viewModelScope.launch {
            dataUserId.collectLatest { it?.let { updateSelectedUser(this@YrScannerViewModel, it) } }
        }
        viewModelScope.launch {
            withInvokeStatus { loadResources(this@YrScannerViewModel) }
                .collectStatus(null, logger, null)
        }
        viewModelScope.launch {
            withInvokeStatus { syncAds(this@YrScannerViewModel) }
                .collectStatus(null, logger, null)
        }
        // Registered with observeForever, so each observer must be removed in onCleared or the
        // ExoData instance keeps referencing this view model.
        ExoData.getInstance().paramBatteryPacket.liveDataMessage.observeForever(observerBattery)
        ExoData.getInstance().paramEmergencyStop.liveDataMessage.observeForever(observerStop)
        ExoData.getInstance().paramBitfield.liveDataMessage.observeForever(observerBitfield)
        ExoData.getInstance().paramObdMsg.liveDataMessage.observeForever(observerObdMsg)
        ExoData.getInstance().paramSdInitFailed.liveDataMessage.observeForever(observerSd)

        // filteredBlePeripherals comes from the base class and is also released in onCleared.
        filteredBlePeripherals.observeForever(observerBlePeripherals)
    }

    fun clearMessage(id: Long) {
        viewModelScope.launch {
            uiMessageManager.clearMessage(id)
        }
    }

    fun clearObdMsg() {
        // Only the flow is reset. obdCodes is kept, so the same bitfields do not emit again until
        // a slot changes.
        odbMsg.tryEmit(null)
    }

    internal fun getObdErrDescriptor(errIdx: Int) {
        // Indices 0 to 19 fetch a descriptor; any other index instead sets up OBD file logging for
        // the logged-in account.
        if (errIdx in 0 until 20) {
            viewModelScope.launch { ObdErrDescriptorCoroutine(errIdx, this@YrScannerViewModel).run() }
        } else {
            logger.setupFileLogging(LOG_OBD, yrManager.mmkv.loginAccountId, false)
        }
    }

    internal fun getObdErrDebugBundle(errIdx: Int) {
        // Only indices 0 to 4 start a debug bundle; other indices are ignored.
        if (errIdx in 0 until 5) {
            viewModelScope.launch { ObdErrDebugBundleCoroutine(errIdx, this@YrScannerViewModel).run() }
        }
    }

    /**
     * Decodes the status bitfield into the motor-enabled flag using
     * SystemDataRecord.StatusBitfield.
     */
    private fun isEnable(value: Short): Boolean {
        val bitfield = SystemDataRecord.StatusBitfield()
        bitfield.bitfield = value

        return bitfield.isMotorEnabled
    }


    /**
     * Last retryKey handled. It starts at 0, so a first call with key 0 is skipped as a repeat.
     */
    private var mLastRetryKey = 0
    internal fun syncErrBundles(retryKey: Int) {
        if (mLastRetryKey == retryKey) return
        mLastRetryKey = retryKey

        viewModelScope.launch {
            withInvokeStatus { retrySyncErrBundles(retryKey) }
                .collectStatus(null, logger, null)
        }
    }

    internal fun checkAppVersionSupport(supportCheckedReq: SupportCheckedReq) {
        viewModelScope.launch {
            withInvokeStatus { CheckAppVersionSupportCoroutine(this@YrScannerViewModel, supportCheckedReq).run() }
                .collectStatus(null, logger, null)
        }
    }

    internal fun startDownloadSmfFiles() {
        viewModelScope.launch {
            fileTransfer.startDownload()
        }
    }

    internal fun switchUser(retryKey: Int) {
        // Needs a selected user and a finished initConnect; otherwise it only logs.
        if (mSelectedUserId.isNullOrBlank() || false == mBleConnectInit) {
            logger.w("${TAG}device init: [$mBleConnectInit] user:[$mSelectedUserId]")
            return
        }

        viewModelScope.launch {
            val message = ProtoBufApi.StringMessage.newBuilder()
                .setVal(mSelectedUserId).build()
            val paramUserIdMsg = ExoData.getInstance().paramUserIdMsg
            // Gives the user-id request 500 ms; SwitchUserResponse receives the reply together
            // with retryKey.
            paramUserIdMsg.setTimeoutMs(500)
            val request = paramUserIdMsg
                .makeSetRequest(message, SwitchUserResponse(this@YrScannerViewModel, retryKey))
            ExoData.getInstance().sendProtoBufRequest(request)
        }
        // Only the first attempt (retryKey 0) also calls sendConnect. It is launched apart from
        // the request above, so it does not wait for the switch reply.
        if (retryKey == 0) {
            sendConnect()
        }
    }

    fun loadDevices() {
        viewModelScope.launch {
            withInvokeStatus {
                deviceRepo.devices(yrManager.mmkv.loginAccountId)
            }.collectStatus(null, logger, null)
        }
    }

    /**
     * Persists the device through updateDeviceInfo in the background, with no loading counter,
     * logger or message manager attached.
     */
    private fun updateDevice(device: Device) {
        viewModelScope.launch {
            withInvokeStatus {
                updateDeviceInfo(device)
            }.collectStatus(null, null, null)
        }
    }

    /**
     * Records the time only when the value actually changes, which arms the 350 ms report filter;
     * null is shown as 0.
     */
    private fun setForce(value: Float?) {
        if (force.value == null || value != force.value) {
            mLastForceSetTime = System.currentTimeMillis()
            force.set(value ?: 0F)
        }
    }

    /**
     * Records the time only on a real change, which arms the 600 ms status filter in
     * observerBitfield.
     */
    private fun setEnable(enable: Boolean) {
        if (enable != this.enable.value) {
            mLastAbleSetTime = System.currentTimeMillis()
            this.enable.tryEmit(enable)
        }
    }

    /**
     * Shows y at once and keeps at most one profile request in flight; a call made while one is
     * pending only replaces the value the reply will send next.
     */
    fun setProfile(y: Float) {
        viewModelScope.launch {

            setForce(y)
            // A request is already in flight, so only the newest value is kept and the reply below
            // sends it.
            if (lastForce != null) {
                lastForce = y
                return@launch
            }
            lastForce = y
            delay(10)

            // y is the value this request carries, so the response compares it with the newest
            // pending value.
            ExoData.getInstance().paramProfile.makeSetRequest(
                ProtoBuf.ForceProfilePacket.newBuilder()
                .setYPeakL(0f).setYPeakR(y)
                .setXOnset(0f).setXPeak(0f).setXOffset(0f)
                .setMode(ProtoBuf.ForceProfilePacket.Mode.MODE_AUTO)
                .buildPartial()
            ) {
                println("click response force:[$lastForce, $y][${it.yPeakL}, ${it.yPeakR}]")
                // If requests for 10 and then 12 and 14 arrive during flight, lastForce is 14. The
                // reply for 10 sees 14 ≠ 10 and sends 14. With nothing newer pending, the device's
                // yPeakR is shown.
                val temp = lastForce.also { lastForce = null }
                if (y != temp && temp != null) {
                    setProfile(temp)
                } else {
                    setForce(it.yPeakR)
                }
            }.also {
                ExoData.getInstance().sendProtoBufRequest(it)
            }
        }
    }

    /**
     * Uses the same single-flight scheme as setProfile, with a 100 ms delay before sending. The UI
     * flag changes at once, and the reply either sends a newer pending value or confirms the
     * requested one.
     */
    fun onEnableChange(enable: Boolean) {
        viewModelScope.launch {
            setEnable(enable)
            if (lastAble != null) {
                lastAble = enable
                return@launch
            }
            lastAble = enable
            delay(100)
            val model = ProtoBufApi.IntType.newBuilder()
                .setVal(if (enable) 1 else 0)
                .buildPartial()

            ExoData.getInstance().paramEnable.makeSetRequest(model) {
                val temp = lastAble.also { lastAble = null }
                if (enable != temp && temp != null) {
                    onEnableChange(temp)
                } else {
                    setEnable(enable)
                }

                logger.v("$TAG" + "Enabled message:[${it}], val:${it?.`val`}")
            }.also {
                ExoData.getInstance().sendProtoBufRequest(it)
            }
        }
    }

    /**
     * Sends the reset command (1 by default); the reply is only logged.
     */
    fun resetDevice(cmd: Int = 1) {
        viewModelScope.launch {
            val model = ProtoBufApi.IntType.newBuilder()
                .setVal(cmd)
                .buildPartial()

            ExoData.getInstance().paramReset
                .makeSetRequest(model) {
                    logger.f("Reset response, need to reboot:[${it.`val`}]")
                }.also {
                    ExoData.getInstance().sendProtoBufRequest(it)
                }
        }
    }

    /**
     * A state of 100 does not overwrite a current 100 or 101, and every other state is emitted.
     * State 0 also detaches the cable observer, ending the live updates that cableRetract started.
     */
    fun setCableState(state: Int) {
        if (state != 100 || (cableState.value != 100 && cableState.value != 101))
            cableState.tryEmit(state)

        if (state == 0)
            ExoData.getInstance().paramCableRetract.liveDataMessage.removeObserver(observerCableRetract)
    }

    private fun setCableRetract(it: ProtoBufApi.CableRetractor) {
        logger.v("$TAG" + "proto cable retract result: state[${it.cableLevel1State}, ${it.cableLevel2State}]")
        // Level 1 at 1 with level 2 at 0 maps to 100. Any positive level 2 passes through as it is
        // (3 stays 3), and other combinations leave cableState unchanged.
        if (it.cableLevel1State == 1 && it.cableLevel2State == 0) {
            setCableState(100)
        } else if (it.cableLevel2State > 0) {
            setCableState(it.cableLevel2State)
        }
    }

    /**
     * One-off read of the current cable state, applied the same way as a live report.
     */
    private fun checkCableRetract() {
        viewModelScope.launch {
            ExoData.getInstance().sendProtoBufRequest(
                ExoData.getInstance().paramCableRetract.makeGetRequest {
                    logger.v("${TAG}proto Get param cable retract [$it]")
                    setCableRetract(it)
                }
            )
        }
    }

    fun cableRetract() {
        viewModelScope.launch {
            // The observer is detached while the retract command goes out and reattached 1 s
            // later, after which the current state is read once.
            ExoData.getInstance().paramCableRetract.liveDataMessage.removeObserver(observerCableRetract)
            ExoData.getInstance().sendProtoBufRequest(
                ExoData.getInstance().paramCableRetract.makeSetRequest(
                    ProtoBufApi.CableRetractor.newBuilder().setRetractNow(true).build()
                ) {
                    logger.v("${TAG}proto Set param cable retract [$it]")
                    setCableRetract(it)
                }
            )
            delay(1000)

            ExoData.getInstance().paramCableRetract.liveDataMessage.observeForever(observerCableRetract)
            checkCableRetract()
        }
    }

    /**
     * False for a null first list or different sizes; otherwise compares pairs with equals.
     */
    private fun <T> isEqual(list1: List<T>?, list2: List<T>): Boolean {
        if (list1 == null || list1.size != list2.size) return false
        return list1.zip(list2).all { (a, b) -> a == b }
    }

    override fun start() {
        logger.v("${TAG}scanning start:[${isScanning.value}] autoConnect:[$autoConnect]")

        // Arms the 10 s timeout only when not already scanning, so repeated start calls do not
        // extend a running scan.
        if (isScanning.value != true) {
            mTimeHandler.startTimer(scannerTimeout, SCANNER_TIME_OUT)
        }
        super.start()
    }

    override fun refresh() {
        super.refresh()
        // While scanning, a refresh restarts the 10 s window.
        if (isScanning.value == true) {
            mTimeHandler.startTimer(scannerTimeout, SCANNER_TIME_OUT)
        }
    }

    override fun stop() {
        // Also cancels board info retries. onConnected calls stop before initConnect, and
        // getFwBoardInfo can arm them again.
        super.stop()
        mTimeHandler.stopTimer()
        mBoardInfoTimeHandler.stopTimer()
    }

    override fun onCleared() {
        super.onCleared()
        // Undoes every observeForever from init plus the cable observer, then releases both
        // timers.
        ExoData.getInstance().paramBatteryPacket.liveDataMessage.removeObserver(observerBattery)
        ExoData.getInstance().paramEmergencyStop.liveDataMessage.removeObserver(observerStop)
        ExoData.getInstance().paramBitfield.liveDataMessage.removeObserver(observerBitfield)
        ExoData.getInstance().paramObdMsg.liveDataMessage.removeObserver(observerObdMsg)
        ExoData.getInstance().paramSdInitFailed.liveDataMessage.removeObserver(observerSd)
        ExoData.getInstance().paramCableRetract.liveDataMessage.removeObserver(observerCableRetract)
        filteredBlePeripherals.removeObserver(observerBlePeripherals)

        mTimeHandler.stopTimer()
        mTimeHandler.unRegisterListener()
        mBoardInfoTimeHandler.stopTimer()
        mBoardInfoTimeHandler.unRegisterListener()

        yrManager.onCleared()
    }

    /**
     * False when there is no active device.
     */
    override fun checkDeviceMatch(blePeripheral: BlePeripheral): Boolean {
        return activeDevice.value?.isSame(blePeripheral) ?: false
    }

    override fun onConnectedCallback(blePeripheral: BlePeripheral) {
        onConnected(blePeripheral)
    }

    private fun onConnected(blePeripheral: BlePeripheral) {

        // Falls back to the MAC address when identifier is null or blank; this value is the key
        // passed to setupUart.
        val identifier = blePeripheral.identifier?.takeIf {
            it.isNotBlank()
        } ?: blePeripheral.device.address
        logger.f("[ble] [connected] - name: [${blePeripheral.name}] - identifier: [${identifier}]")
        // Connected is flagged before UART setup, so observers see it at once.
        mBlePeripheral.tryEmit(blePeripheral)
        connected.tryEmit(true)

        yrManager.connectedTime = System.currentTimeMillis()
        viewModelScope.launch {
            autoConnect = true
            mManualDisconnect = false

            saveFilters()
            // Scanning and its timers stop once a link is up.
            stop()

            uiMessageManager.emitMessage(UiMessage("连接成功"))

            // up to 9 attempts to set up the UART while the peripheral stays connected
            var i = 0
            do {
                delay(250)
            } while (blePeripheral.isConnected
                && !ExoData.getInstance().setupUart(getApplication<Application>(), identifier)
                && ++i < 9
            )
            // setupUart is called once more after the loop; if that call returns false while still
            // connected, the link is dropped.
            if (!ExoData.getInstance()
                    .setupUart(getApplication<Application>(), identifier) && blePeripheral.isConnected
            ) blePeripheral.disconnect()

            // fwVersion stays empty until getFwBoardInfo fills it for this connection.
            fwVersion = arrayOf()
            initConnect()

            // Scan-binding runs only after initConnect has returned.
            onScanConnectedCallback(blePeripheral)
        }
    }

    /**
     * Sends settings in a fixed order with 20 ms gaps, then reads profile and battery and starts
     * board info. Only after that does it mark the link ready for switchUser.
     */
    private suspend fun initConnect() {
        mSetDeviceUser.tryEmit(false)
        val device = activeDevice.value
        logger.v("connected initConnect() device: $device")
        if (device != null) {
            val start = device.currentDate?.time ?: System.currentTimeMillis()
            // Seconds plus 28,800 (8 hours): a currentDate of 1,000,000,000 ms gives 1,000,000 +
            // 28,800 = 1,028,800. Without a currentDate the phone clock is used.
            val time = (start / 1000 + 60 * 60 * 8).toInt()

            // A missing expiry date is sent as 0.
            val end = device.expiryDate?.let {
                (it.time / 1000 + 60 * 60 * 8).toInt()
            } ?: 0

            // A missing step limit is sent as 0.
            val lim = device.limitInStepCount ?: 0

            ExoData.getInstance().paramSyncTime.run {
                setTimeoutMs(500)
                ExoData.getInstance().sendProtoBufRequest(
                    makeSetRequest(
                        ProtoBufApi.IntType.newBuilder().setVal(time).build()
                    ) {
                        logger.v("${TAG}proto init param sync time set: [$it]")
                    }
                )
            }
            delay(20)
            ExoData.getInstance().paramExpiryTime.run {
                setTimeoutMs(500)
                ExoData.getInstance().sendProtoBufRequest(
                    makeSetRequest(
                        ProtoBufApi.IntType.newBuilder().setVal(end).build()
                    ) {
                        logger.v("${TAG}proto init param expiry time set: [$it]")
                    }
                )
            }
            delay(20)
            ExoData.getInstance().paramStepLim.run {
                setTimeoutMs(500)
                ExoData.getInstance().sendProtoBufRequest(
                    makeSetRequest(
                        ProtoBufApi.IntType.newBuilder().setVal(lim).build()
                    ) {
                        logger.v("${TAG}proto init param step limit set: [$it]")
                    }
                )
            }
            delay(20)
        }

        ExoData.getInstance().sendProtoBufRequest(
            ExoData.getInstance().paramProfile.makeGetRequest {
                logger.v("${TAG}proto Get param profile [${it.yPeakL}, ${it.yPeakR}]")
            }
        )
        ExoData.getInstance().sendProtoBufRequest(
            ExoData.getInstance().paramBatteryPacket.makeGetRequest {
                logger.v("${TAG}proto Get param battery soc:[${it.soc}]")
            }
        )

        delay(10)
        // getFwBoardInfo launches its own coroutine, so mBleConnectInit is set without waiting for
        // the board replies.
        getFwBoardInfo()

        mBleConnectInit = true
    }

    /**
     * Toggles boards 0, 2, 4 and 5 one at a time, handing FwBoardInfoResponse the maps and the
     * shared retry counter to fill. The collected values are then written onto the active device.
     */
    fun getFwBoardInfo(repeat: Boolean = true) {
        viewModelScope.launch {
            // sn
            val boardSn: MutableMap<Int, String> = mutableMapOf()
            // fw version
            val version: MutableMap<Int, String> = mutableMapOf()

            val boardIds = intArrayOf(0, 2, 4, 5)

            val retry = Ref.IntRef()
            val timeOut = 500
            for (boardId in boardIds) {
                if (boardSn.get(boardId).isNullOrBlank() || version.get(boardId).isNullOrBlank()) {
                    ExoData.getInstance().paramBoardToggle.run {
                        setTimeoutMs(timeOut)
                        ExoData.getInstance().sendProtoBufRequest(
                            makeSetRequest(
                                ProtoBufApi.IntType.newBuilder().setVal(boardId).build(),
                                FwBoardInfoResponse(this@YrScannerViewModel, boardId, timeOut, boardSn, version, retry)
                            )
                        )
                        // Waits twice the 500 ms timeout plus 20 ms (1,020 ms), so each board's
                        // reply has time to arrive before the next toggle.
                        delay(timeOut * 2 + 20L)
                    }
                }
            }
            logger.v("$TAG" + "fw board info sn:${boardSn.toList()}\nversions${version.toList()}")

            activeDevice.value?.apply {
                var changed = false
                boardIds.forEach { id ->
                    val sn = boardSn[id]?.takeIf { it.isNotBlank() }
                    val ver = version[id]?.takeIf { it.isNotBlank() }
                    // Board 0's version goes to version, board 2 to boardVersion2/boardSN2, board
                    // 4 to boardVersion3/boardSN3 and board 5 to boardVersion1/boardSN1. Blank
                    // values never overwrite stored ones.
                    when (id) {
                        0 -> {
                            if (ver != null && ver != this.version) {
                                this.version = ver
                                changed = true
                            }
                        }
                        2 -> {
                            if (ver != null && ver != boardVersion2) {
                                boardVersion2 = ver
                                changed = true
                            }
                            if (sn != null && sn != boardSN2) {
                                boardSN2 = sn
                                changed = true
                            }
                        }
                        4 -> {
                            if (ver != null && ver != boardVersion3) {
                                boardVersion3 = ver
                                changed = true
                            }
                            if (sn != null && sn != boardSN3) {
                                boardSN3 = sn
                                changed = true
                            }
                        }
                        5 -> {
                            if (ver != null && ver != boardVersion1) {
                                boardVersion1 = ver
                                changed = true
                            }
                            if (sn != null && sn != boardSN1) {
                                boardSN1 = sn
                                changed = true
                            }
                        }
                    }
                }
                // Only a change re-emits and persists the device, and it also sets desc to the
                // peripheral identifier.
                if (changed) {
                    desc = mBlePeripheral.value?.identifier
                    activeDevice.tryEmit(this)
                    updateDevice(this)
                }
                val ver = version[0]
                // fwVersion is set when board 0 or board 2 reported a version. A blank version[0]
                // with version[2] present still sets it; both blank leave it as it was.
                if (ver.isNullOrBlank()) {
                    val cVer = version[2]
                    if (!cVer.isNullOrBlank()) {
                        fwVersion = arrayOf(version[0].boardVersion(), version[2].boardVersion())
                    }
                } else {
                    fwVersion = arrayOf(version[0].boardVersion(), version[2].boardVersion())
                }
            }
            val sn = boardSn[0]
            val anyEmpty = sn.isNullOrBlank()
                    || boardSn[2].isNullOrBlank()
                    || version[0].isNullOrBlank()
                    || version[2].isNullOrBlank()

            // Retries only within 60 s of connectedTime, while connected, and while the serial or
            // version of board 0 or 2 is missing. The wait is 5000 ms when retry equals the board
            // count (4), and 3000 ms otherwise.
            if (repeat && connected.value == true && anyEmpty && System.currentTimeMillis() - yrManager.connectedTime <= 60 * 1000L) {
                mBoardInfoTimeHandler.stopTimer()
                mBoardInfoTimeHandler.startTimer(
                    boardInfoTimeout,
                    if (retry.element == boardIds.size) 5000L else 3000L
                )
            } else {
                mBoardInfoTimeHandler.stopTimer()
                mBoardInfoTimeHandler.unRegisterListener()
                // Zeroing connectedTime closes the 60 s window. With it at 0 the elapsed time
                // equals the full clock value, so later calls schedule no retries until
                // onConnected sets it again.
                yrManager.connectedTime = 0L
            }
        }
    }

    override fun onDisconnectedCallback(blePeripheral: BlePeripheral) {

        // Resets link-bound state. OBD slots are discarded, and emergency stop and force are
        // cleared. Cable state 0 detaches the cable observer, and mBleConnectInit false blocks
        // switchUser until the next initConnect.
        mBlePeripheral.tryEmit(null)
        connected.tryEmit(false)
        sendConnect()

        logger.f("[ble] [disconnected] - name: [${blePeripheral.name}]")
        obdCodes = null

        emergencyStop.set(false)
        setCableState(0)
        mBleConnectInit = false
        setForce(null)
        viewModelScope.launch {
            ExoData.getInstance().onDisconnect()
            ExoData.getInstance().disableUart()
            // Auto-connect stays on unless the user disconnected, and scanning restarts after 500
            // ms.
            autoConnect = !mManualDisconnect
            delay(500)
            start()
        }
    }

    /**
     * The user-facing tasks below pass loadingState and uiMessageManager, so their progress and
     * messages reach uiState; background tasks pass null instead.
     */
    fun tryReConnectToDevice(device: Device) {
        viewModelScope.launch {
            withInvokeStatus {
                retryReConnectToDevice(device)
            }.collectStatus(loadingState, null, uiMessageManager)
        }
    }

    fun unbinding(device: Device) {
        viewModelScope.launch {
            withInvokeStatus { unbindDevice(device) }
                .collectStatus(loadingState, logger, uiMessageManager)
        }
    }

    private fun sendConnect() {
        viewModelScope.launch {
            withInvokeStatus { sendConnectTask() }
                .collectStatus(null, logger, null)
        }
    }

    fun tryConnectToDevice(blePeripheral: BlePeripheral) {
        viewModelScope.launch {
            withInvokeStatus { retryConnectToDevice(blePeripheral) }
                .collectStatus(loadingState, null, uiMessageManager)
        }
    }

    fun scanToConnect(contents: String) {
        logger.w("$TAG" + "qrcode:【$contents】")

        viewModelScope.launch {
            withInvokeStatus { scanToConnectTask(contents) }
                .collectStatus(loadingState, null, uiMessageManager)
        }
    }


    /**
     * Reconnects only to the peripheral matching the active device; any other is logged and
     * ignored.
     */
    override fun autoConnectToDevice(peripheral: BlePeripheral) {
        val device = activeDevice.value?.takeIf {
            it.isSame(peripheral)
        }
        if (device == null) {
            logger.e("$TAG" + "Not active device !!!")
            return
        }

        viewModelScope.launch {
            withInvokeStatus { AutoConnectToDeviceCoroutine(this@YrScannerViewModel, device, peripheral).run() }
                .collectStatus(null, logger, null)
        }
    }

    internal fun scanConnectToDevice(peripheral: BlePeripheral) {
        // A scan-driven connect clears the manual-disconnect flag and skips the active-device
        // check that connectToDevice applies.
        mManualDisconnect = false
        val name = peripheral.device.name
        mFoundDeviceIdentifier = peripheral.identifier
        // Connects only from STATE_DISCONNECTED, so a link that is already connecting or connected
        // is left alone.
        if (peripheral.connectionState == BluetoothGatt.STATE_DISCONNECTED) {
            peripheral.connect(null)
            mConnectingPeripheral.tryEmit(peripheral)
        } else {
            logger.v("$TAG" + "scanConnectToDevice [$name] already connected or connecting")
        }
    }

    internal fun connectToDevice(peripheral: BlePeripheral) {
        // Refuses after a manual disconnect or for a peripheral that is not the active device.
        if (mManualDisconnect)
            return
        if (checkDeviceMatch(peripheral).not()) {
            logger.w("$TAG" + "Not active device !!!")
            return
        }
        val name = peripheral.device.name
        mFoundDeviceIdentifier = peripheral.identifier
        if (peripheral.connectionState == BluetoothGatt.STATE_DISCONNECTED) {
            peripheral.connect(null)
            mConnectingPeripheral.tryEmit(peripheral)
        } else {
            logger.v("$TAG" + "connectToDevice [$name] already connected or connecting")
        }
    }

    private fun onScanConnectedCallback(blePeripheral: BlePeripheral) {
        // Binding happens only when a pending scan request has the same name as the connected
        // peripheral; each status from it is passed to handleScanStatus.
        val scanReq = mScanBindingReq?.takeIf { it.name == blePeripheral.name }

        scanReq?.apply {
            viewModelScope.launch {
                withInvokeStatus { bindScanDevice(this@apply) }
                    .collectLatest { handleScanStatus(it, this@apply, blePeripheral) }
            }
        }
    }
}
