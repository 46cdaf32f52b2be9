/*
 * Links the app to an exoskeleton board over a BLE UART and keeps the latest board data for the
 * rest of the app, through one eagerly created shared instance. Incoming frames (key byte, length
 * byte, CRC8 byte, payload) reach onUartRx and are dispatched by key: response messages go to
 * ProtoBufManager, transfer payloads go to an ITransfer listener, DFU requests are answered with
 * firmware chunks, and transmission packets are decoded in setPacket. setPacket fills the
 * DataContainer, pushes human data through JniManager, posts LiveData and saves each comm packet
 * through mSessionRecord. Outgoing bytes either go straight to the first UART through sendBytes,
 * or sit in txDataRingBuffer, which a handler loop drains with one write in flight at a time.
 * setupUart creates the UART link and init starts the one-second UI loop; mSessionRecord is
 * assigned from outside this class and is dereferenced for every transmission packet, so it must
 * be set before data flows.
 */
package com.norvavel.cpp.app.data;

import static com.norvavel.cpp.lib.extend.LoggerKt.f;
import static com.norvavel.cpp.lib.extend.LoggerKt.getLogBleSave;
import static com.norvavel.cpp.lib.extend.LoggerKt.loge;
import static com.norvavel.cpp.lib.extend.LoggerKt.logv;
import static java.lang.Math.min;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.collection.CircularArray;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.google.protobuf.InvalidProtocolBufferException;
import com.norvavel.cpp.CApp;
import com.norvavel.cpp.ConnectedPeripheral;
import com.norvavel.cpp.YrConstants;
import com.norvavel.cpp.app.data.ProtoBuf.BatteryPacket;
import com.norvavel.cpp.app.data.ProtoBuf.ForceProfilePacket;
import com.norvavel.cpp.app.data.ProtoBuf.GaitSensePacket;
import com.norvavel.cpp.app.data.ProtoBuf.GaitSenseStats;
import com.norvavel.cpp.app.data.ProtoBuf.StatusBitfield;
import com.norvavel.cpp.app.data.ProtoBuf.SystemState;
import com.norvavel.cpp.app.data.ProtoBuf.ThermalPacket;
import com.norvavel.cpp.app.data.ProtoBuf.TransmissionPacket;
import com.norvavel.cpp.app.data.ProtoBufApi.BoardInfo;
import com.norvavel.cpp.app.data.ProtoBufApi.BuildInfo;
import com.norvavel.cpp.app.data.ProtoBufApi.CableRetractor;
import com.norvavel.cpp.app.data.ProtoBufApi.CalibrationInfo;
import com.norvavel.cpp.app.data.ProtoBufApi.DfuMetadata;
import com.norvavel.cpp.app.data.ProtoBufApi.DiagnosticCmd;
import com.norvavel.cpp.app.data.ProtoBufApi.DiagnosticMsg;
import com.norvavel.cpp.app.data.ProtoBufApi.HardwareInfo;
import com.norvavel.cpp.app.data.ProtoBufApi.IntType;
import com.norvavel.cpp.app.data.ProtoBufApi.ObdErrDebugBundlePb;
import com.norvavel.cpp.app.data.ProtoBufApi.ObdErrDescriptorPb;
import com.norvavel.cpp.app.data.ProtoBufApi.ObdMsg;
import com.norvavel.cpp.app.data.ProtoBufApi.ParamFloatType;
import com.norvavel.cpp.app.data.ProtoBufApi.StringMessage;
import com.norvavel.cpp.app.data.ProtoBufApi.SystemModel;
import com.norvavel.cpp.app.data.record.ISessionRecord;
import com.norvavel.cpp.app.data.record.ITransfer;
import com.norvavel.cpp.app.data.streaming.DataContainer;
import com.norvavel.cpp.app.data.streaming.DataPacket;
import com.norvavel.cpp.app.data.streaming.TimeManager;
import com.norvavel.cpp.app.data.streaming.YrApi;
import com.norvavel.cpp.ble.BlePeripheral;
import com.norvavel.cpp.ble.BlePeripheralUart;
import com.norvavel.cpp.ble.BleScanner;
import com.norvavel.cpp.ble.UartDataManager;
import com.norvavel.cpp.ble.utils.BleUtils;
import com.norvavel.cpp.jni.JniAppData;
import com.norvavel.cpp.jni.JniHumanData;
import com.norvavel.cpp.jni.JniManager;
import com.norvavel.cpp.lib.db.MMKVHelper;
import com.norvavel.cpp.utils.CRC8;
import com.norvavel.cpp.utils.FirmwareManager;
import com.norvavel.cpp.utils.MsgStat;
import com.norvavel.cpp.utils.TimeConversionUtil;
import com.norvavel.cpp.utils.WalkData;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

import org.json.JSONException;
import org.json.JSONObject;

public class ExoData implements UartDataManager.UartDataManagerListener, BlePeripheral.CompletionHandler  {

    private static final String TAG = "ExoData";

    /**
     * Created when the class loads and never replaced, so getInstance always returns this one
     * object; the constructor is private.
     */
    private volatile static ExoData sSoleInstance = new ExoData();

    /**
     * Period in ms of the self-reposting UI loop that init starts.
     */
    private int mIntervalSlow = 1000;
    /**
     * Period in ms between runs of mRunnableTx; each run starts at most one queued write.
     */
    private int mIntervalTx = 20;
    public static final int RX_BUF_SIZE = 1000;
    public static final int RX_RECORDED_DATA_BUF_SIZE = 10000;
    /**
     * Holds each valid transmission packet (key 64) as a DataPacket, with capacity RX_BUF_SIZE;
     * onUartRx fills it and onDisconnect empties it.
     */
    public EvictingQueue<DataPacket> rxDataRingBuffer = EvictingQueue.Companion.create(RX_BUF_SIZE);
    /**
     * Outgoing queue with no size limit: sendByteBufferPacket adds at the front, emptyTxBuffer
     * sends the back, and completion pops the back after a successful write.
     */
    private CircularArray<DataPacket> txDataRingBuffer = new CircularArray<>();
    /**
     * Bound to the main looper, so callbacks from the UART enable step run their UI work on the
     * main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    // Requests
    private long timeLastRequestedParams = 0;

    // Stats
    private boolean mNewStatus = false;
    /**
     * When true, onUartRx records the wall-clock time of each received frame in mTimeLastRx.
     */
    private boolean mPrintRx = false;
    /**
     * Counts writes that reported status 0, from both direct sends and queued sends; it is only
     * used in log lines.
     */
    private long mWriteCount = 0;
    /**
     * Frame most recently passed through setPacket with a non-empty payload.
     */
    private byte[] mDataLast = null;
    private long mTimeLastRx = 0;
    /**
     * Counts every received frame except DFU frames; onUartRx treats the value zero as "first
     * frame" for the onRxFirstMessage callback.
     */
    public long mRxCount = 0;
    /**
     * Selector byte most recently sent by sendPacketSelect.
     */
    private byte mLastPacket = 0x00;
    private volatile boolean isTxThreadRunning = false;
    /**
     * Queued packet whose write is in flight; completion compares its index with the queue tail
     * before popping, and resets it to null on every outcome.
     */
    private DataPacket lastPacketAttempted = null;
    /**
     * One of BUSY, COMPLETE_FAIL or COMPLETE_SUCESS. It starts at success so that the first tx
     * tick can send; BUSY blocks further queued writes until completion runs.
     */
    private int mTxWriteCompleted = COMPLETE_SUCESS;
    /**
     * Android ID read in setActivity; it stays an empty string until then.
     */
    private String deviceId = "";
    /**
     * False until the first transmission packet arrives, and set back to false by the one-second
     * receive watchdog, so the next packet after a silence runs onReceiveFirstMessage again.
     */
    private boolean receivedTransmissonPacket = false;

    // | BLE ----------------------------------------------------------------------

    private BlePeripheral mBlePeripheral;
    /**
     * Only index 0 is ever used; setupUart clears the list before adding, so it holds at most one
     * UART. disableUart and onDestroyUart set it to null, after which every send path returns
     * early.
     */
    private List<BlePeripheralUart> mBlePeripheralsUart;
    /**
     * Created once by setupUart with this object as the receive listener, then reused across
     * reconnects.
     */
    private UartDataManager mUartDataManager;

    /**
     * Receives the payload of key-25 frames; while it is null those frames are dropped.
     */
    private ITransfer mTransfer = null;

    /**
     * Gets connection, receive and UI-tick callbacks; every call site checks it for null first.
     */
    private ConnectedPeripheral mConnectedFragment;

    // | - Large Data Storage -----------------------------------
    public DataContainer dataContainer;



    /**
     * Self-reposting slow UI loop; null means no loop has been started, which is what init checks
     * before starting one.
     */
    private Runnable mRunnableSlow;

    // | - Delay Handlers --------------------------------------------------------------------------------
    public Handler mHandlerFast = new Handler();

    public Handler mHandlerSlow = new Handler();

    /**
     * Drives mRunnableTx; stopTxThread removes its pending posts.
     */
    private Handler mHandlerTx = new Handler();

    // | - Utility functions ------------------------------------------------------
    public ArrayList<MsgStat> msgStats;

    // Tx write states
    private static final int BUSY = 0;
    private static final int COMPLETE_FAIL = 1;
    private static final int COMPLETE_SUCESS = 2;

    public GaitTuningData gaitTuningData;

    /**
     * Each constant's ordinal indexes msgStats, because the constructor adds one MsgStat per value
     * in declaration order; reordering or adding constants shifts which stat each call updates.
     */
    public enum MsgStatType {
        BLE_RX, BLE_TX, DISPLAY, BLE_RX_SIZE
    }

    public JniManager mJniManager;

    // Time
    public TimeManager mTimeManager;
    public WalkData mWalkData;
    public JniHumanData humanData;

    /**
     * Fixed at 50, so getNumSamplesToRemoveFromQueue gives 50 / 50 = 1.
     */
    public int getTransmissionPacketRate() {
        return 50;
    }

    /**
     * Used only for the receive watchdog; resetRxTimeout clears every callback on it, so nothing
     * else should be posted here.
     */
    private Handler timeoutHandler;

    /**
     * Each ProtoBufParam pairs a numeric parameter key with a default message of its type and
     * exposes liveDataMessage, which setPacket and setActivity observers use; keys are assigned in
     * the constructor.
     */
    public ProtoBufParam<ProtoBuf.GaitSensePacket> paramGaitSensePacket;

    public ProtoBufParam<ProtoBuf.ForceProfilePacket> paramProfile;

    public ProtoBufParam<ProtoBuf.ThermalPacket> paramThermalPacketL;
    public ProtoBufParam<ProtoBuf.ThermalPacket> paramThermalPacketR;

    public ProtoBufParam<ProtoBuf.BatteryPacket> paramBatteryPacket;

    /**
     * Sent as a set request with a null message when the first transmission packet arrives, asking
     * the board to load its parameters.
     */
    private ProtoBufParam<IntType> paramLoadRequest;


    public ProtoBufParam<IntType> paramUseFakeData;

    public ProtoBufParam<IntType> paramResetMotor;

    public ProtoBufParam<IntType> paramEnable;
    public ProtoBufParam<ProtoBuf.StatusBitfield> paramBitfield;
    public ProtoBufParam<IntType> paramCalibrate;
    public ProtoBufParam<DfuMetadata> paramDfuMetadata;
    public ProtoBufParam<DfuMetadata> paramDfuMetadataInfo;
    public ProtoBufParam<IntType> paramSyncTime;
    public ProtoBufParam<IntType> paramExpiryTime;
    public ProtoBufParam<IntType> paramStepLim;
    public ProtoBufParam<IntType> paramInfraRed;

    public ProtoBufParam<DiagnosticMsg> paramDiagnosticMsg;
    public ProtoBufParam<DiagnosticCmd> paramDiagnosticCmd;
    public ProtoBufParam<ObdMsg> paramObdMsg;
    public ProtoBufParam<ObdErrDescriptorPb> paramObdDescriptor;
    public ProtoBufParam<ObdErrDebugBundlePb> paramObdDebugBundle;
    public ProtoBufParam<IntType> paramSdInitFailed;

    public ProtoBufParam<ProtoBufApi.CalibrationInfo> paramCalibrationInfo;
    public ProtoBufParam<StringMessage> paramUserIdMsg;
    public ProtoBufParam<StringMessage> paramSerialNum;
    public ProtoBufParam<IntType> paramReset;
    public ProtoBufParam<IntType> paramIsResetting;
    public ProtoBufParam<IntType> paramBoardToggle;
    public ProtoBufParam<BoardInfo> paramBoardInfo;
    public ProtoBufParam<HardwareInfo> paramHardwareVersion;
    public ProtoBufParam<IntType> paramEmergencyStop;
    public ProtoBufParam<CableRetractor> paramCableRetract;

    public ProtoBufParam<HardwareInfo> paramHardwareInfo;
    public ProtoBufParam<SystemModel> paramSystemModel;

    public ProtoBufParam<BuildInfo> paramBuildInfo;
    public ProtoBufParam<BuildInfo> paramProtoBuildInfo;

    private ProtoBufParam<ParamFloatType> paramVelLimit;
    private ProtoBufParam<ParamFloatType> paramAccelLimit;
    private ProtoBufParam<ParamFloatType> paramPeakCurrentLimit;
    private ProtoBufParam<ParamFloatType> paramContinuousCurrentLimit;


    public ISessionRecord mSessionRecord;
    /**
     * Written only by updateCommPacketRateFromIntervalMs, from a transmit period in ms converted
     * to a rate.
     */
    private int commPacketRate = 100;
    /**
     * Built once by ProtoBufUtils.initializeSystemState and passed to ProtoBufUtils.fixCommPacket
     * for every comm packet; setPacket then reads the system-state bitfield and the charging flag
     * from it.
     */
    private SystemState.Builder systemStatePersistent = null;
    /**
     * -1 means no bitfield has been seen yet, so the first value is stored without logging a
     * change.
     */
    private int systemStateBitfieldLast = -1;

    /**
     * Posted with the charging flag of systemStatePersistent after every comm packet, so observers
     * see the latest value on the main thread.
     */
    public MutableLiveData<Boolean> charging = new MutableLiveData<>(false);
    /**
     * Last gait-sense packet received; onDisconnect replaces it with an empty packet.
     */
    public MutableLiveData<GaitSensePacket> gaitSensePacket = new MutableLiveData<>();

    /**
     * Builds every helper and parameter up front so that getInstance never returns a partly filled
     * object; dataContainer is created before humanData because JniHumanData is given that
     * container.
     */
    private ExoData() {
        // UI
        msgStats = new ArrayList<>();
        // One MsgStat per MsgStatType value, so get(type.ordinal()) is always in range.
        for (MsgStatType type : MsgStatType.values()) {
            msgStats.add(new MsgStat());
        }

        dataContainer = new DataContainer();
        gaitTuningData = new GaitTuningData();
        mTimeManager = new TimeManager();
        mWalkData = new WalkData();
        humanData = new JniHumanData(dataContainer);

        mJniManager = new JniManager();

        timeoutHandler = new Handler();
        // Must be set before any transmission packet, since setPacket uses it for each comm
        // packet.
        systemStatePersistent = ProtoBufUtils.initializeSystemState();

        paramGaitSensePacket = new ProtoBufParam<GaitSensePacket>(112, GaitSensePacket.newBuilder().build());

        paramProfile = new ProtoBufParam<ForceProfilePacket>(13, ForceProfilePacket.newBuilder().build());
        paramThermalPacketL = new ProtoBufParam<ThermalPacket>(14, ThermalPacket.newBuilder().build());
        // Right has a key of its own (16, free): sharing 14, it replaced left in ProtoBufManager.
        paramThermalPacketR = new ProtoBufParam<ThermalPacket>(16, ThermalPacket.newBuilder().build());

        paramBatteryPacket = new ProtoBufParam<BatteryPacket>(15, BatteryPacket.newBuilder().build());

        paramLoadRequest = new ProtoBufParam<IntType>(22, IntType.newBuilder().build());


        paramUseFakeData = new ProtoBufParam<IntType>(35, IntType.newBuilder().build());

        paramResetMotor = new ProtoBufParam<IntType>(38, IntType.newBuilder().build());

        paramEnable = new ProtoBufParam<IntType>(1, IntType.newBuilder().build());
        paramBitfield = new ProtoBufParam<StatusBitfield>(3, StatusBitfield.newBuilder().build());
        paramCalibrate = new ProtoBufParam<IntType>(2, IntType.newBuilder().build());
        paramDfuMetadata = new ProtoBufParam<DfuMetadata>(18, DfuMetadata.newBuilder().build());
        paramDfuMetadataInfo = new ProtoBufParam<DfuMetadata>(20, DfuMetadata.newBuilder().build());
        paramSyncTime = new ProtoBufParam<IntType>(51, IntType.newBuilder().build());
        paramExpiryTime = new ProtoBufParam<IntType>(133, IntType.newBuilder().build());
        paramStepLim = new ProtoBufParam<IntType>(134, IntType.newBuilder().build());
        paramInfraRed = new ProtoBufParam<IntType>(4, IntType.newBuilder().build());


        paramDiagnosticMsg = new ProtoBufParam<DiagnosticMsg>(41, DiagnosticMsg.newBuilder().build());
        paramDiagnosticCmd = new ProtoBufParam<DiagnosticCmd>(40, DiagnosticCmd.newBuilder().build());
        paramObdMsg = new ProtoBufParam<ObdMsg>(43, ObdMsg.newBuilder().build());
        paramObdDescriptor = new ProtoBufParam<ObdErrDescriptorPb>(100, ObdErrDescriptorPb.newBuilder().build());
        paramObdDebugBundle = new ProtoBufParam<ObdErrDebugBundlePb>(101, ObdErrDebugBundlePb.newBuilder().build());
        paramSdInitFailed = new ProtoBufParam<IntType>(116, IntType.newBuilder().build());

        paramCalibrationInfo = new ProtoBufParam<CalibrationInfo>(42, CalibrationInfo.newBuilder().build());
        paramUserIdMsg = new ProtoBufParam<StringMessage>(60, StringMessage.newBuilder().build());
        paramSerialNum = new ProtoBufParam<StringMessage>(61, StringMessage.newBuilder().build());
        paramReset = new ProtoBufParam<IntType>(70, IntType.newBuilder().build());
        paramIsResetting = new ProtoBufParam<IntType>(71, IntType.newBuilder().build());
        paramBoardToggle = new ProtoBufParam<IntType>(62, IntType.newBuilder().build());

        paramBoardInfo = new ProtoBufParam<BoardInfo>(81, BoardInfo.newBuilder().build());
        paramHardwareVersion = new ProtoBufParam<HardwareInfo>(80, HardwareInfo.newBuilder().build());

        paramEmergencyStop = new ProtoBufParam<IntType>(73, IntType.newBuilder().build());
        paramCableRetract = new ProtoBufParam<CableRetractor>(63, CableRetractor.newBuilder().build());

        paramHardwareInfo = new ProtoBufParam<HardwareInfo>(11, HardwareInfo.newBuilder().build());
        paramSystemModel = new ProtoBufParam<SystemModel>(12, SystemModel.newBuilder().build());

        paramBuildInfo = new ProtoBufParam<BuildInfo>(10, BuildInfo.newBuilder().build());
        paramProtoBuildInfo = new ProtoBufParam<BuildInfo>(17, BuildInfo.newBuilder().build());
        paramVelLimit = new ProtoBufParam<ParamFloatType>(31, ParamFloatType.newBuilder().build());
        paramAccelLimit = new ProtoBufParam<ParamFloatType>(32, ParamFloatType.newBuilder().build());
        paramPeakCurrentLimit = new ProtoBufParam<ParamFloatType>(33, ParamFloatType.newBuilder().build());
        paramContinuousCurrentLimit = new ProtoBufParam<ParamFloatType>(34, ParamFloatType.newBuilder().build());

        // These parameters allow multiple attempts; paramUseFakeData also gets a 100 ms timeout,
        // while the others keep whatever default ProtoBufParam uses.
        paramEnable.setAllowMultipleAttempts(true);
        paramCalibrate.setAllowMultipleAttempts(true);
        paramProfile.setAllowMultipleAttempts(true);
        paramDiagnosticCmd.setAllowMultipleAttempts(true);
        paramUseFakeData.setAllowMultipleAttempts(true);
        paramUseFakeData.setTimeoutMs(100);
        paramResetMotor.setAllowMultipleAttempts(true);
    }

    /**
     * Returns the shared instance built at class load; no lazy creation or locking is involved.
     */
    public static ExoData getInstance() {
        return sSoleInstance;
    }

    /**
     * Creates the native object, then attaches observers bound to the activity's lifecycle, so
     * they stop delivering once that activity is destroyed; call again for a new activity to
     * re-attach them.
     */
    public void setActivity(FragmentActivity activity) {

        if (mJniManager != null)
            mJniManager.createCppObject();

        paramBuildInfo.liveDataMessage.observe(activity, (msg) -> {
            logv("xxxx PB Received Build Info Msg [" + msg.toString() + "]");
            if (msg.getCommitCount() > 0) {
                logv("xxxx PB Git Commit Count > 0 = " + msg.getCommitCount());
            }

        });

        paramProtoBuildInfo.liveDataMessage.observe(activity, (msg) -> {
            // Compares the first six characters of the app's built-in ProtoBuildInfo commit with
            // the board's commit SHA; the result is only logged, while the board's SHA is always
            // stored in the session record, which must already be set.
            boolean match = checkProtoVersionMatch(msg.getCommitSha());
            logv("PB Received Proto Build Info [" + msg.toString() + "] [" + match + "]");
            mSessionRecord.setProtoBuildInfoMainBoard(msg.getCommitSha());
        });

        paramDiagnosticMsg.liveDataMessage.observe(activity, (msg) -> {
            logv("PB Received Diagnostic Msg [" + msg.toString() + "]");
        });

        // Reads the ID from the activity's base context once; getDeviceId returns this cached
        // value.
        deviceId = lookupDeviceId(activity.getBaseContext());
    }

    /**
     * Loads the firmware file, tags its metadata buffer with 1 through YrApi.addKey and sends it
     * as a key-32 frame; the board then asks for chunks through DFU frames, which
     * onReceiveDfuMessage answers.
     */
    public void startDfuProcess(File file) {

        FirmwareManager.getInstance().loadFile(file);
        byte[] byteBuffer = FirmwareManager.getInstance().getMetadataBuffer();
        byte[] newByteBuffer = YrApi.addKey(byteBuffer, (byte) 1);
        ExoData.getInstance().sendByteBuffer((byte) 32, newByteBuffer);
    }

    /**
     * Shuts down the UART and stops manual recording before deleting the native object, so nothing
     * is left that could reach native code afterwards.
     */
    public void onDestroy(Context context) {
        onDestroyUart(context);
        stopRecording();
        if (mJniManager != null)
            mJniManager.deleteCppObject();
    }


    /**
     * Takes the first six characters of the SHA; a string shorter than six throws
     * StringIndexOutOfBoundsException.
     */
    public String getShortCommitSha(String commit) {
        return commit.substring(0, 6);
    }

    public boolean checkProtoVersionMatch(String commitSha) {
        return getShortCommitSha(ProtoBufConstants.ProtoBuildInfo.getDefaultInstance().getGitCommitSha()).equals(commitSha);
    }

    private void printProtoBuildInfo() {
        logv("\t- PB: [" + ProtoBufConstants.ProtoBuildInfo.getDefaultInstance().getGitCommitSha() + "}");
        logv("\t- PB: [" + getShortCommitSha(ProtoBufConstants.ProtoBuildInfo.getDefaultInstance().getGitCommitSha()) + "}");
        logv("\t- PB: [" + ProtoBufConstants.ProtoBuildInfo.getDefaultInstance().getGitBranch() + "}");
        logv("\t- PB: [" + ProtoBufConstants.ProtoBuildInfo.getDefaultInstance().getGitCommitCount() + "}");
    }



    /**
     * Secure.ANDROID_ID is a per-device hexadecimal string returned by the settings provider.
     */
    private String lookupDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Creates the native object before recording starts, so that the packets saved with
     * mJniManager have a native side.
     */
    public void startRecording() {
        mJniManager.createCppObject();
        mSessionRecord.startManuallyRecord();
    }

    public void stopRecording() {
        mSessionRecord.stopManuallyRecord();
    }

    public void startAlwaysOnRecording()  {
        mJniManager.createCppObject();
        mSessionRecord.start();
    }

    public void stopAlwaysOnRecording() {
        mSessionRecord.stop();
    }

    /**
     * Reports only manual recording; always-on recording started through start() does not count
     * here.
     */
    public boolean isRecording() {
        return mSessionRecord.isManuallyRecording();
    }

    // convert proto to json
    public String getMainBoardInfoAsJsonString() {
        // Serialises the build info, system model and hardware info parameters into one JSON
        // object under fixed names; any JSONException gives null instead of a partial result.
        try {
            JSONObject jsonObjectBuildInfo = ProtoBufUtils.convertToJsonObject(paramBuildInfo.message);
            JSONObject jsonObjectSystemModel = ProtoBufUtils.convertToJsonObject(paramSystemModel.message);
            JSONObject jsonObjectHardwareInfo = ProtoBufUtils.convertToJsonObject(paramHardwareInfo.message);
            JSONObject root = new JSONObject();
            root.put("hardware_info", jsonObjectHardwareInfo);
            root.put("build_info", jsonObjectBuildInfo);
            root.put("system_model", jsonObjectSystemModel);

            logv("Main Board [" + root.toString() + "]");


            return root.toString();
        } catch (JSONException j) {
            return null;
        }
    }

    /**
     * Returns a JSONObject, not a string, holding only the DFU metadata under "dfu_metadata", or
     * null on JSONException.
     */
    public JSONObject getProtoMainBoardInfoAsJsonString() {
        try {
            JSONObject jsonObjectBuildInfo = ProtoBufUtils.convertToJsonObject(paramDfuMetadata.message);
            JSONObject root = new JSONObject();
            root.put("dfu_metadata", jsonObjectBuildInfo);
            return root;
        } catch (JSONException j) {
            return null;
        }
    }

    //| CPP Functions ---------------------------------------------------------------------

    private void updateJni() {
        long timestampMs = YrConstants.millis();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.setLength(0);

        JniAppData appData = mJniManager.updateCppObject(humanData);
        mJniManager.setAppData(appData);
        long timestampMs2 = YrConstants.millis();

        for (int i = 0; i < 2; i++) {
            float[] angles = mJniManager.getAppData().getLegAngles(i);
            dataContainer.legData[i].setLegAngles(angles, mTimeManager);
        }
    }


    //| Adv Settings ---------------------------------------------------------------------

    public void updateCommPacketRateFromIntervalMs(int delayTxMs) {
        // Stores the rate matching a transmit period in ms, as computed by
        // TimeConversionUtil.periodMsToRate.
        commPacketRate = (int) TimeConversionUtil.periodMsToRate(delayTxMs);
    }

    /**
     * With the fixed packet rate of 50 this always yields 1.
     */
    public int getNumSamplesToRemoveFromQueue()  {
        return getTransmissionPacketRate() / 50;
    }


    //| Communication ---------------------------------------------------------------------

    private void setDataPacket(byte key, byte[] data) {
        // Uses the current time in ms cast to int; the cast keeps only the low 32 bits of the
        // millisecond count.
        setDataPacket(key, data, (int) YrConstants.millis());
    }

    /**
     * The low six bits of the key pick the subtype and YrApi.getSideFromKey picks which side's
     * array entry to fill; for example key 0x42 gives 0x42 & 0x3F = 2, leg data. Subtypes other
     * than 1, 2, 3 and 25 are ignored, and time is not used by any case.
     */
    private void setDataPacket(byte key, byte[] data, int time) {
        int side = YrApi.getSideFromKey(key);
        byte subtype = (byte) (key & 0x3F);

        switch (subtype) {
            case 3: { // status
                dataContainer.systemData.setFromByteArray(data);
                mNewStatus = true;
            } break;

            case 1: { // motor data
                dataContainer.motorData[side].setFromByteArray(data, mTimeManager);
            } break;

            case 2: { // leg data
                dataContainer.legData[side].setFromByteArray(data, mTimeManager);
            } break;

            case 25: { // param response
                // updateParams returns true once the parameter set is complete; only then is the
                // fragment told that data arrived.
                if (ParamManager.getInstance().updateParams(data))   {
                    logv("Finished loading params");
                    if (mConnectedFragment != null) {
                        mConnectedFragment.onRxData();
                    }

                }
            } break;
        }
    }

    /**
     * Runs when the first transmission packet arrives, or the first after a watchdog timeout: it
     * requests a parameter load, the build info and the DFU metadata, then starts always-on
     * recording. The main-board JSON is logged 2 s after the parameter-load response, giving the
     * other replies time to arrive.
     */
    private void onReceiveFirstMessage() {
        logv("xxxx onReceiveFirstMessage2() - request params");


        sendProtoBufRequest(paramLoadRequest.makeSetRequest(null, (msg) -> {
            logv("xxxx Loaded all params [" + msg.toString() + "]");
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                logv("xxxx Main Board Info1: " + getMainBoardInfoAsJsonString());
            }, 2000);
        }));


        sendProtoBufRequest(paramBuildInfo.makeGetRequest((msg) -> {
            logv("xxxx Got param build info [" + msg.toString() + "]");
        }));

        sendProtoBufRequest(paramDfuMetadata.makeGetRequest((msg) -> {
            logv("xxxx Got param dfu metadata [" + msg.toString() + "]");
        }));

        startAlwaysOnRecording();
    }

    /**
     * Clearing the flag makes the next transmission packet be treated as a first message again.
     */
    private void onRxTimeout(){
        logv("onRxTimeout");
        receivedTransmissonPacket = false;
    }

    /**
     * Each call cancels the pending timeout and posts a new one, so onRxTimeout fires only after
     * 1000 ms with no transmission packet; packets at 20 ms intervals keep pushing it back.
     */
    private void resetRxTimeout() {
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler.postDelayed(() -> onRxTimeout(), 1000);
        }
    }

    /**
     * Gets the whole frame including the three header bytes, so data[3] is the first payload byte
     * (the message type) and data[4..5] the chunk index. Frames shorter than 4 bytes, other types,
     * and type 5 frames under 6 bytes are ignored.
     */
    public  void onReceiveDfuMessage(byte[] data) {
        logv ("Received DFU Packet [" + BleUtils.bytesToHex2(data, min(data.length, 10)) + "]");
        if (data.length < 4) {
            return;
        }
        byte type = data[3];

        // DFU packet request
        if (type == 5 && data.length >= 6) {
            byte dataByte1 = data[4];
            byte dataByte2 = data[5];
            short packetIndex = YrApi.bytesToShort(dataByte1, dataByte2);
            // A negative index is ignored: nothing is sent, and the last index and progress stay
            // as they were.
            if (packetIndex >= 0) {
                // A null chunk means the index has no firmware data; the tx loop is then stopped
                // instead of sending.
                byte[] packet = FirmwareManager.getInstance().getByteBuffer(packetIndex);
                if (packet != null) {
                    byte[] packetWithKey = YrApi.addKey(packet, (byte) 6);
                    sendByteBuffer((byte) 32, packetWithKey);

                    // Maps the index to a percentage of the last index; with 101 chunks, index 50
                    // gives round(50 / 100 * 100) = 50.
                    int currentProgress = (int) (Math.round((double) packetIndex / (FirmwareManager.getInstance().getNumPackets() - 1) * 100));
                    // Posts to the main thread only when the whole percentage changes, so
                    // consecutive chunks with the same percentage post nothing.
                    if (currentProgress != progressLast) {
                        (new Handler(Looper.getMainLooper())).post(() -> CApp.application().getProgress().setValue((float) currentProgress));
                    }

                    progressLast = currentProgress;
                }
                else
                {
                    stopTxThread();
                }

                packetIndexLast = packetIndex;
            }

            f("[ble] [dfu] [" + packetIndex + "] [" + progressLast + "]");
        }
    }

    /**
     * Starts at -1 so the first computed progress always differs and gets posted.
     */
    int progressLast = -1;
    int packetIndexLast = -1;


    /**
     * Parses a bare Response payload and hands it to ProtoBufManager, the same handler used for
     * responses embedded in transmission packets; malformed data is only logged.
     */
    public void onReceiveResponseMessage(byte[] data) {
        try {
            ProtoBuf.Response response = ProtoBuf.Response.parseFrom(data);
            ProtoBufManager.getInstance().handleResponse(response);
            f("[ble] [response] [key: " + response.getKey() + ", reqType: " + response.getRequestType() + ", msgId: " + response.getMsgId() + "]");
        } catch (InvalidProtocolBufferException e) {
            logv("Protobuf error [" + e.toString() + "]");
        }
    }

    public void setTransferListener(ITransfer transferListener) {
        mTransfer = transferListener;
    }

    @Override
    public void onUartRx(byte[] data, String peripheralIdentifier) {
        byte key;
        int len;
        byte crcRx;

        if (data.length < 3)  // At least Key, Len and CRC must be there
            return;

        key = data[0];
        // Unsigned conversion keeps lengths 128 to 255 from turning negative.
        len = Byte.toUnsignedInt(data[1]);
        crcRx = data[2];

        // The byte count is capped at the buffer size, so a 10-byte frame declaring length 20 is
        // checked over 10 bytes instead of failing with an index error.
        byte crcCalc = CRC8.arrayUpdate(data, min(3 + len, data.length));
        // Only transmission packets are dropped on a CRC mismatch
        if ((crcRx != crcCalc) && (key == 64)) {
            logv("setPacket CRC Mismatch Key: [" + key + "] BufferLen: [" + data.length + "] DataLen: [" + len + " ] CRC [" + crcRx + " | " + crcCalc + "]");
            if (mUartDataManager != null)
                mUartDataManager.clearRxCache(peripheralIdentifier);
            return;
        }

        // The payload runs from byte 3 to the end of the buffer, not to 3 + len; copyOfRange makes
        // a new array and wrap().array() returns that same array.
        byte[] protoData = ByteBuffer.wrap(Arrays.copyOfRange(data, 3, data.length)).array();

        if (mPrintRx)
            mTimeLastRx = System.currentTimeMillis();

        // Actual event handling here:
        switch (key) {
            case 8: { // response message
                onReceiveResponseMessage(protoData);
                if (mConnectedFragment != null) {
                    mConnectedFragment.onRxData();
                }
            }
            break;
            case 25: { // transfer
                if (mTransfer != null) {
                    mTransfer.onReceive(protoData);
                }
            } break;
            // Gets the full frame, not the stripped payload, because onReceiveDfuMessage reads
            // fixed header offsets.
            case 32: { // DFU
                onReceiveDfuMessage(data);
            } break;
            case 64: { // transmission packet
                // Add the valid packet to DataPacket object's data array
                DataPacket dp = new DataPacket();
                // Stores the whole frame including the header, since setPacket also re-reads the
                // key from byte 0.
                dp.setData(data);

                try {
                    // Buffering comes before decoding, so a packet stays in rxDataRingBuffer even
                    // if setPacket then throws; only NoSuchElementException is caught here.
                    rxDataRingBuffer.add(dp);
                    setPacket(data);
                } catch (NoSuchElementException e) {
                    loge("add to queue error [" + e + "]");
                }

                if (mConnectedFragment != null) {
                    // Fires only when no earlier non-DFU frame was counted, because mRxCount is
                    // incremented for every key except 32 further down.
                    if (mRxCount == 0)
                        mConnectedFragment.onRxFirstMessage();
                    mConnectedFragment.onRxData();
                }
            }
            break;
        }

        // DFU frames are left out of the statistics and out of mRxCount, so firmware transfer does
        // not affect the first-message check.
        if (key != 32) {
            msgStats.get(MsgStatType.BLE_RX_SIZE.ordinal()).add(data.length);
            msgStats.get(MsgStatType.BLE_RX.ordinal()).add();
            mRxCount++;
        }
        // The cache for this peripheral is cleared after every handled frame, as in the
        // CRC-mismatch path, so each callback starts from an empty cache.
        if (mUartDataManager != null) {
            mUartDataManager.clearRxCache(peripheralIdentifier);
        }
    }


    /**
     * Takes a full frame and decodes only key 64; an empty payload returns before anything is
     * updated, including mDataLast. Any exception other than a protobuf parse error reaches the
     * caller.
     */
    public void setPacket(byte[] data) {
        byte key = data[0];
        byte[] protoData = ByteBuffer.wrap(Arrays.copyOfRange(data, 3, data.length)).array();
        if (protoData.length < 1) {
            return;
        }

        // The log text is built only when BLE save logging is on and is written once, after all
        // comm packets are processed.
        boolean shouldLog = getLogBleSave();
        StringBuilder stringBuilder = new StringBuilder();

        switch (key) {

            case 64:
                try {
                    TransmissionPacket packet = TransmissionPacket.parseFrom(protoData);

                    // The clock is advanced to the transmission timestamp before the first-message
                    // handling and again for each comm packet.
                    mTimeManager.updateTime(packet.getTimestamp());

                    if (!receivedTransmissonPacket) {
                        onReceiveFirstMessage();
                        receivedTransmissonPacket = true;
                        int remoteTime = packet.getTimestamp();
                        if (remoteTime != 0) {
                        }

                    }
                    // Runs for every parsed packet, keeping the one-second watchdog from firing
                    // while packets keep coming.
                    resetRxTimeout();

                    if (packet.hasResponse()) {
                        ProtoBuf.Response response = packet.getResponse();
                        ProtoBufManager.getInstance().handleResponse(response);
                        if (shouldLog) {
                            stringBuilder.append(" [hasResponse]")
                                    .append(" [key: ").append(response.getKey())
                                    .append(", reqType: ").append(response.getRequestType())
                                    .append(", msgId: ").append(response.getMsgId())
                                    .append("]");
                        }

                    }

                    List<ProtoBuf.CommPacket> commPackets = packet.getCommPacketsList();
                    for (int i = 0; i < commPackets.size(); i++) {
                        ProtoBuf.CommPacket commPacketReceived = commPackets.get(i);
                        // Later reads use the packet returned by fixCommPacket, which is given the
                        // persistent system state; the presence checks for system state and the
                        // quiet-packet test use the received packet.
                        ProtoBuf.CommPacket commPacket = ProtoBufUtils.fixCommPacket(commPacketReceived, systemStatePersistent);

                        // The first packet uses the transmission timestamp, later ones add their own offset
                        int individualTimeStamp = (i == 0) ? 0 : commPacket.getTimestamp();
                        // With a transmission timestamp of 1000 and comm packets carrying 5, 10
                        // and 20, the times are 1000, 1010 and 1020, because the first packet's
                        // own value is ignored.
                        int timestamp = packet.getTimestamp() + individualTimeStamp;
                        mTimeManager.updateTime(timestamp);


                        if (commPacket.hasLegBoardPacket()) {
                            ProtoBuf.LegBoardPacket legBoardPacket = commPacket.getLegBoardPacket();
                            // Capped at the container size, so a packet listing more legs than
                            // legData holds does not index past it.
                            int legCount = min(legBoardPacket.getLegBoardCount(), dataContainer.legData.length);
                            for (int j = 0; j < legCount; j++) {
                                ProtoBuf.LegBoard legBoard = legBoardPacket.getLegBoard(j);

                                // Velocity and gait percent come from the native results of the
                                // previous updateJni call, which runs after each comm packet, so
                                // they lag one comm packet behind.
                                dataContainer.legData[j].velocity = mJniManager.getAppData().getData(j, 10);
                                // Math.round on a float gives an int, for example 37.5 becomes 38.
                                dataContainer.legData[j].mGaitCyclePercent = Math.round(mJniManager.getAppData().getData(j, 22));
                                dataContainer.legData[j].setFromProtoBuf(legBoard, mTimeManager);
                            }
                        }

                        if (commPacket.hasMotorPacket()) {
                            ProtoBuf.MotorPacket motorPacket = commPacket.getMotorPacket();
                            int motorCount = min(motorPacket.getMotorCount(), dataContainer.motorData.length);
                            for (int j = 0; j < motorCount; j++) {
                                ProtoBuf.Motor motor = motorPacket.getMotor(j);
                                dataContainer.motorData[j].setFromProtoBuf(motor, mTimeManager);
                            }
                        }

                        if (commPacketReceived.hasSystemState()){
                            SystemState systemState = commPacketReceived.getSystemState();
                        }

                        if (commPacket.hasForceProfilePacket()) {
                            ForceProfilePacket forceProfilePacket= commPacket.getForceProfilePacket();
                            // The force profile is persisted through MMKV before being posted, so
                            // the last received profile is still stored after a reconnect.
                            MMKVHelper.Companion.instance().setForceProfilePacket(forceProfilePacket);
                            paramProfile.liveDataMessage.postValue(forceProfilePacket);
                        }

                        if (commPacket.hasBatteryPacket()) {
                            ProtoBuf.BatteryPacket batteryPacket = commPacket.getBatteryPacket();
                            paramBatteryPacket.liveDataMessage.postValue(batteryPacket);
                        }

                        if (commPacket.hasThermalPacketLeft()) {
                            ProtoBuf.ThermalPacket thermalPacket = commPacket.getThermalPacketLeft();
                            // The temperature is stamped with the manager's current time in
                            // seconds, which was just advanced to this comm packet's timestamp.
                            dataContainer.motorDataL.setTemp(thermalPacket.getTempHeatSink(), mTimeManager.getCurrentTimeSeconds());
                        }

                        if (commPacket.hasThermalPacketRight()) {
                            ProtoBuf.ThermalPacket thermalPacket = commPacket.getThermalPacketRight();
                            dataContainer.motorDataR.setTemp(thermalPacket.getTempHeatSink(), mTimeManager.getCurrentTimeSeconds());
                        }

                        if (commPacket.hasStatusBitfield()) {
                            ProtoBuf.StatusBitfield statusBitfield = commPacket.getStatusBitfield();
                            // The cast keeps the low 16 bits, so a reported 0x10005 is stored as
                            // 0x0005.
                            short bitfield = (short) statusBitfield.getBitfield();
                            dataContainer.systemData.statusBitfield.setBitfield(bitfield);
                            paramBitfield.liveDataMessage.postValue(statusBitfield);
                            ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort(bitfield).array();
                        }

                        if (commPacket.hasGaitSensePacket()){
                            ProtoBuf.GaitSensePacket gsPacket = commPacket.getGaitSensePacket();
                            gaitSensePacket.postValue(gsPacket);
                            // Gait-sense details are logged only for the first comm packet of a
                            // transmission packet, and the walking time and step count only when a
                            // second stats entry exists.
                            if (shouldLog && i == 0) {
                                stringBuilder.append(" gait sense: ");
                                stringBuilder.append("[").append(gsPacket.getGaitSenseStatsCount()).append("] session: [")
                                             .append(gsPacket.getRtcSessionStart()).append(", ").append(gsPacket.getRtcSessionEnd()).append("] - ")
                                                  .append("walkingTime: ");
                                if (gsPacket.getGaitSenseStatsCount() > 1) {
                                    GaitSenseStats g = gsPacket.getGaitSenseStats(1);
                                    stringBuilder.append(g.getGdTotalWalkingTime()).append(" - ")
                                            .append("stepCount: ").append(g.getGdStepsCount());
                                }
                            }
                        }

                        if (!commPacketReceived.hasStatusBitfield() &&
                                !commPacketReceived.hasBatteryPacket() &&
                                !commPacketReceived.hasThermalPacketLeft() &&
                                !commPacketReceived.hasSystemState() &&
                                !commPacketReceived.hasThermalPacketRight() &&
                                !commPacketReceived.hasForceProfilePacket()) {
                        }


                        // Native processing runs once per comm packet, after the container has
                        // been updated for that packet.
                        updateJni();
                        // The recording value 8 replaces whatever the board state gives; a state
                        // of 3 while recording is saved as 8, and the change is logged as 3 -> 8.
                        int systemStateBitfield = ProtoBufUtils.getSystemStateBitfield(systemStatePersistent.buildPartial());
                        if (isRecording()) {
                            systemStateBitfield = 8;
                        }
                        if (systemStateBitfield != systemStateBitfieldLast && systemStateBitfieldLast >= 0) {
                            logv("System State Changed [" + systemStateBitfieldLast + "] -> [" + systemStateBitfield + "]");
                        }

                        systemStateBitfieldLast = systemStateBitfield;
                        charging.postValue(systemStatePersistent.getCharging());

                        if (isRecording()) {
                        }

                        // Every comm packet is saved whether or not recording is active, with the
                        // returned packet and the chosen bitfield; mSessionRecord decides what to
                        // keep.
                        mSessionRecord.savePacket(commPacket, systemStateBitfield, mTimeManager, mJniManager, dataContainer);
                    }

                } catch (InvalidProtocolBufferException e) {
                    logv("Protobuf error [" + e.toString() + "]");
                }

                break;

        }
        if (shouldLog && stringBuilder.length() > 0) {
            // The key is shown as two hex digits, so key 64 appears as 40.
            stringBuilder.insert(0, "[ble] Got multi packet key [" + String.format("%02X", key) + "] len [" + data.length + "]");
            f(stringBuilder.toString());
        }

        mDataLast = data;
    }


    /**
     * Stores the fragment first; passing null clears it and returns before any lookup or loop
     * setup. The peripheral is looked up only while none is held, so a different identifier here
     * does not replace it; setupUart does that.
     */
    public void init(ConnectedPeripheral connectedFragment, String peripheralIdentifier) {
        logv(".init [" + peripheralIdentifier + "]");
        // Look up the Peripheral object, using the scanner to prevent duplication

        mConnectedFragment = connectedFragment;

        if (mConnectedFragment == null) {
            return;
        }

        if (mBlePeripheral == null) {
            mBlePeripheral = BleScanner.getInstance().getPeripheralWithIdentifier(peripheralIdentifier);
        }

        if (mBlePeripheral != null) {
            logv(".init mBlePeripheral [" + mBlePeripheral.getIdentifier() + "]");
        }
        if (mBlePeripheralsUart == null) {
            mBlePeripheralsUart = new ArrayList<>();
        }


        if (mRunnableSlow == null) {
            // The slow loop is created and started only when it is not already running. It reposts itself every
            // mIntervalSlow ms (1000 by default) even when the UI update throws, and
            // removeCallbacks before posting keeps a single chain running.
            mRunnableSlow = () -> {
                try {
                    updateUiFunctionSlow();
                }
                finally {
                    mHandlerSlow.removeCallbacks(mRunnableSlow);
                    mHandlerSlow.postDelayed(mRunnableSlow, mIntervalSlow);
                }
            };
            mRunnableSlow.run();
        }


    }

    /**
     * Runs once per slow tick: every statistic updates its running values, then the receive-size
     * statistic is reset so it covers one tick at a time.
     */
    public void updateUiFunctionSlow() {
        // Update Max
        for (MsgStat stat : msgStats) {
            stat.update();
        }
        msgStats.get(MsgStatType.BLE_RX_SIZE.ordinal()).reset();

        if ((mConnectedFragment != null))  {
            mConnectedFragment.updateUiFunctionSlow();
        }


    }
    private int mSendCount = 0;
    /**
     * Steps through a cycle of 40 counts, one request per call at most; counts 14 to 39 send
     * nothing. The skip cases increment and return on their own because they bypass the shared
     * increment, and count 6 falls through so it sends two requests.
     */
    private void testSendingValues() {

        switch (mSendCount % 40) {
            case 0: case 1: case 4: case 7: case 8: case 9: case 11: case 12: {
                mSendCount++;
                return;
            }

            case 2: {
                ProtoBufParam param = ProtoBufManager.getInstance().getParam(11);
                if (param != null) {
                    sendProtoBufRequest(param.makeGetRequest((lite) -> {
                        logv("Got [" + lite.toString() + "]");
                    }));
                }
            }
            break;

            case 3: {
                ProtoBufParam param = ProtoBufManager.getInstance().getParam(12);
                if (param != null) {
                    sendProtoBufRequest(param.makeGetRequest((lite) -> {
                        logv("Got [" + lite.toString() + "]");
                    }));
                }
            }
            break;

            case 5: {
                sendProtoBufRequest(paramProfile.makeGetRequest((msg) -> {
                    logv("Got [" + msg.toString() +"]");
                }));
            } break;

            case 6: {
                sendProtoBufRequest(paramProfile.makeSetRequest(ProtoBuf.ForceProfilePacket.newBuilder()
                        .setXOnset(7.0f)
                        .setYPeakL(6.0f)
                        .setXOffset(8.0f).buildPartial(), (msg) -> {
                    logv("Got profile packet SET [" + msg.toString()+"]");
                }));
            }
            // falls through
            case 10: {
                // test set
                ProtoBufParam param = ProtoBufManager.getInstance().getParam(32);
                if (param != null) {
                    sendProtoBufRequest(param.makeSetRequest(ProtoBufApi.ParamFloatType.newBuilder().setVal(1).buildPartial(), (msg) -> {
                        logv("Got profile packet SET [" + msg.toString()+"]");
                    }));
                }

            }
            break;

            case 13: {
                ProtoBufParam param = ProtoBufManager.getInstance().getParam(10);
                if (param != null) {
                    sendProtoBufRequest(param.makeGetRequest((lite) -> {
                        logv("Got Build Info [" + lite.toString() + "]");
                    }));
                }

            } break;
        }

        mSendCount++;


    }

    /**
     * Sends a one-byte payload under key 15; byte order does not matter for a single byte.
     */
    public void sendPacketSelect(byte selectPacket) {
        mLastPacket = selectPacket;
        ByteBuffer bytes = ByteBuffer.allocate(1).order(ByteOrder.LITTLE_ENDIAN).put(selectPacket);
        byte[] data = YrApi.addPacketHeader((byte) 15, bytes.array());
        sendBytes(data);
    }

    /**
     * Frames the buffer with the given key and sends it directly, skipping the tx queue; the whole
     * frame is logged in hex.
     */
    public void sendByteBuffer(byte key, byte[] byteBuffer) {
        byte[] data = YrApi.addPacketHeader(key, byteBuffer);
        sendBytes(data);
        logv("sendByteBuffer: [" + key + "] [" + String.format("%02X", key) + "] [" + BleUtils.bytesToHex2(data, data.length) + "]");
    }

    /**
     * Frames the value under key 4 with a subtype and a type code (callers here use 2 for int and
     * 3 for float).
     */
    public void sendValue(byte subtype, byte dataType, byte[] valByteArray) {
        byte[] data = YrApi.addPacketHeader((byte) 4, subtype, dataType, valByteArray);
        logv(".sendValue [" + subtype + "] [" + YrApi.Types.toString(dataType) + "] [" + valByteArray + "] [" + data.length + "] [" + BleUtils.bytesToHex2(data) +"]");
        sendBytes(data);
    }

    public void sendFloat(byte subtype, float val) {
        // Four bytes little-endian, so 1.0f is sent as 00 00 80 3F.
        byte[] valByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(val).array();
        sendValue(subtype, (byte) 3, valByteArray);
    }

    public void sendBool(byte subtype, boolean val) {
        // Sent as an int, so true becomes the four bytes 01 00 00 00.
        sendInteger(subtype, val ? 1 : 0);
    }

    public void sendInteger(byte subtype, int val) {
        // Four bytes little-endian, so 258 is sent as 02 01 00 00.
        byte[] valByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(val).array();
        sendValue(subtype, (byte) 2, valByteArray);
    }

    public void sendProtoBufRequest(ProtoBuf.Request request) {
        // Requests travel under key 5 and replies come back under key 8, or inside a transmission
        // packet.
        sendBytes(YrApi.addPacketHeader((byte) 5, request.toByteArray()));
        f("[ble] [request] [key: " + request.getKey() + ", reqType: " + request.getRequestType() + ", msgId: " + request.getMsgId() + "]");
    }

    /**
     * Sends immediately, outside the tx queue and its BUSY state, so it can overlap a queued
     * write; with no UART the bytes are dropped silently. Mock mode sends everything to
     * MockHardware.
     */
    public void sendBytes(byte[] data) {
        if (YrConstants.USE_MOCK_DEVICE) {
            MockHardware.getInstance().sendBytesToMockDevice(data);
        } else {
            if (mBlePeripheralsUart == null)
                return;
            if (mBlePeripheralsUart.isEmpty())
                return;
            BlePeripheralUart uart;
            uart = mBlePeripheralsUart.get(0);
            mUartDataManager.send(uart, data, status -> {
                // Status 0 is success and only counts toward mWriteCount; failures are not retried
                // here.
                if (status == 0) {
                    mWriteCount++;
                }
            });
        }
    }

    /**
     * Called on the main thread after the UART enable step succeeds; it is the only place that
     * sets mUartInitialized.
     */
    protected void setupUartComplete() {
        logv(".setupUartComplete");

        if (mConnectedFragment!=null) {
            mConnectedFragment.onConnect();
        }
        mUartInitialized = true;
    }

    /**
     * Returns the single UART, or null when none is set up.
     */
    public BlePeripheralUart getBlePeripheral() {
        if (mBlePeripheralsUart == null)
            return null;
        if (mBlePeripheralsUart.isEmpty())
            return null;

        return mBlePeripheralsUart.get(0);
    }

    /**
     * Resets the gait-sense LiveData, releases native state and clears received packets;
     * receivedTransmissonPacket is left to the watchdog to reset.
     */
    public void onDisconnect() {
        gaitSensePacket.postValue(GaitSensePacket.newBuilder().build());
        mJniManager.cleanup();
        rxDataRingBuffer.clear();
        if (mConnectedFragment!=null) {
            mConnectedFragment.onDisconnect();
        }
    }

    /**
     * Returns true only when the UART for this peripheral is already set up. A fresh setup returns
     * false while enabling continues asynchronously and ends in setupUartComplete, and false is
     * also returned when no peripheral is found or a NullPointerException is caught.
     */
    public boolean setupUart(Context context, String peripheralId) {
        logv(".setupUart context [" + context + "] identifier: [" + peripheralId + "] mBlePeripheral: [" + mBlePeripheral + "]");

        // With a null identifier the previously stored peripheral is reused.
        if (peripheralId != null) {
            mBlePeripheral = BleScanner.getInstance().getPeripheralWithIdentifier(peripheralId);
            if (mBlePeripheral != null) {
                logv(".setupUart mBlePeripheral [" + mBlePeripheral.getIdentifier() + "]");
            }
        }
        if (mUartDataManager == null) {
            mUartDataManager = new UartDataManager(context, this, true);
            logv(".setupUart create new UartManager");
        }


        if (mBlePeripheralsUart == null) {
            mBlePeripheralsUart = new ArrayList<>();
            logv(".setupUart create new mBlePeripheralsUart");
        }

        try {

            boolean isPeripheralAlreadySetup = (mBlePeripheral == null) ? false : BlePeripheralUart.isUartInitialized(mBlePeripheral, mBlePeripheralsUart);
            if (mBlePeripheral == null) {
                return false;
            }
            if (isPeripheralAlreadySetup) {
                logv(".setupUart - UART already initialized");
                return true;
            } else {
                logv(".setupUart uart not initialized, num blePeripheralsUart [" + (mBlePeripheralsUart.size()) + "]");
                BlePeripheralUart blePeripheralUart = new BlePeripheralUart(mBlePeripheral);
                // A write still pending on an earlier link never completes.
                mTxWriteCompleted = COMPLETE_SUCESS;
                mBlePeripheralsUart.clear();
                mBlePeripheralsUart.add(blePeripheralUart);
                logv(".setupUart uartEnable [" + (mBlePeripheralsUart.size()) + "] [" + getBlePeripheral().isUartEnabled() + "]");
                // The enable result is posted to the main thread; on failure it is only logged and
                // mUartInitialized stays false.
                blePeripheralUart.uartEnable(mUartDataManager, status -> mMainHandler.post(() -> {
                    if (status == 0) {
                        // Done
                        if (getBlePeripheral() != null)
                            logv("yr-uart is uart enabled [" + getBlePeripheral().isUartEnabled() + "]");
                        setupUartComplete();
                    } else {
                        logv(".setupUart uartEnable failed.");
                    }
                }));
            }
        }
        catch (NullPointerException e) {
            logv(".setupUart - exception " + e.toString());
        }

        return false;
    }

    /**
     * Disables every UART and drops the list, so send paths return early until setupUart rebuilds
     * it; the UART manager and the loops keep running.
     */
    public void disableUart() {
        mUartInitialized = false;

        if (mBlePeripheralsUart != null) {
            for (BlePeripheralUart blePeripheralUart : mBlePeripheralsUart) {
                blePeripheralUart.uartDisable();
            }
            mBlePeripheralsUart.clear();
            mBlePeripheralsUart = null;
        }
    }

    private boolean mUartInitialized = false;
    public boolean isUartInitialized() {
        return mUartInitialized;
    }

    /**
     * Also stops the slow UI loop and clears mRunnableSlow so that a later init can start a new
     * one; the tx loop is not stopped here.
     */
    public void onDestroyUart(Context context) {
        if (mUartDataManager != null && context != null) {
            mUartDataManager.setEnabled(context, false);
        }

        if (mBlePeripheralsUart != null) {
            for (BlePeripheralUart blePeripheralUart : mBlePeripheralsUart) {
                blePeripheralUart.uartDisable();
            }
            mBlePeripheralsUart.clear();
            mBlePeripheralsUart = null;
        }

        mHandlerSlow.removeCallbacks(mRunnableSlow);
        mRunnableSlow = null;
    }




    /**
     * Runs one tx step at once, and that step reposts itself every mIntervalTx ms; call it only
     * while the loop is stopped, since each call starts another chain.
     */
    void startTxThread()
    {
        mRunnableTx.run();
        isTxThreadRunning = true;
    }

    /**
     * Removes every pending post of mRunnableTx, stopping the loop after any run already in
     * progress.
     */
    void stopTxThread()
    {
        mHandlerTx.removeCallbacks(mRunnableTx);
        isTxThreadRunning = false;
    }

    //| TX EVENTS
    // -------------
    Runnable mRunnableTx = new Runnable() {
        @Override
        public void run() {
            isTxThreadRunning = true;
            try {
                updateFunctionTx();
            } catch (Exception e) {
                e.printStackTrace();
                isTxThreadRunning = false;
            } finally {
                mHandlerTx.postDelayed(this, mIntervalTx);
            }
        }

    };


    // TX Thread - LOOPING Parent
    public void updateFunctionTx() {
        emptyTxBuffer();
    }
    //| ] ----------------------------------------------------------------------



    //| TX ---------------------------------------------------------------------
    private void emptyTxBuffer() {
        if (txDataRingBuffer.isEmpty()) {
            return;
        }
        if (mTxWriteCompleted == BUSY) {
            return;
        }

        //Get the uart peripheral which has been set up and configured
        if  (mBlePeripheralsUart == null) {
            return;
        }
        if  (mBlePeripheralsUart.isEmpty()) {
            return;
        }

        BlePeripheralUart uart = null;
        uart = mBlePeripheralsUart.get(0);

        // sendByteBufferPacket adds at the front, so the tail holds the oldest packet and packets
        // go out in arrival order. The tail stays in place until a successful completion pops it;
        // no tick sends while a write is pending, and after a failed write it is sent again.
        DataPacket lastPacketReq = txDataRingBuffer.getLast();
        lastPacketAttempted = lastPacketReq;
        if (lastPacketReq != null) {
            logv("txRing - empty [" + lastPacketReq.index + "] [" +  txDataRingBuffer.size() + "] writes [" + mWriteCount + "]");
            mTxWriteCompleted = BUSY;
            // Passing this object makes completion handle the result, which releases BUSY and
            // decides whether to pop the packet.
            mUartDataManager.send(uart, lastPacketReq.data, this);
        }
    }

    /**
     * Only queued sends from emptyTxBuffer pass this object as the completion handler; direct
     * sends use their own. If lastPacketAttempted is null, reading its index throws, the empty catch
     * swallows it, and the queue is left as it was.
     */
    @Override
    public void completion(int status) {
        // On success the tail is popped only if its index matches the attempted packet; for
        // example an attempted index of 7 with tail index 7 pops it. On failure the packet stays
        // queued and COMPLETE_FAIL lets the next tick resend it.
        if (status == 0) {
            mTxWriteCompleted = COMPLETE_SUCESS;
            mWriteCount++;

            if (!txDataRingBuffer.isEmpty()) {
                try {
                    DataPacket lastPacket = txDataRingBuffer.getLast();
                    if (lastPacketAttempted.index == lastPacket.index) {
                        txDataRingBuffer.popLast();
                    }

                    logv("txRing completion [" + lastPacketAttempted.index + "] [" + lastPacket.index + "] [" + status + "]");
                } catch (Exception e) {

                }
                lastPacketAttempted = null;
            } else {
                lastPacketAttempted = null;
            }
        } else { // !success
            try {
                logv("txRing FAILED completion [" + lastPacketAttempted.index + "] [" + mWriteCount + "] [" + status + "]");
            } catch (Exception e) {

            }
            lastPacketAttempted = null;
            mTxWriteCompleted = COMPLETE_FAIL;
        }
    }

    protected void resendLastPacket() {

    }



    /**
     * Queues the packet only while a UART exists and drops it otherwise; it does not start the tx
     * loop, so startTxThread must be running for queued packets to go out.
     */
    public void sendByteBufferPacket(DataPacket dp) {
        //Get the uart peripheral which has been set up and configured

        if  (mBlePeripheralsUart == null) {
            return;
        }
        if  (mBlePeripheralsUart.isEmpty()) {
            return;
        }

        BlePeripheralUart uart = null;
        uart = mBlePeripheralsUart.get(0);

        if (uart == null) {
            return;
        }

        {

            logv("txRing - add to buffer [" + dp.index + "] num: [" + txDataRingBuffer.size() + "] writes [" + mWriteCount + "]");
            txDataRingBuffer.addFirst(dp);

        }

    }
}
