package com.norvavel.cpp.app.data;

import android.util.Log;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.norvavel.cpp.YrConstants;
import com.norvavel.cpp.app.data.streaming.LegDataRecord;
import com.norvavel.cpp.app.data.streaming.MotorDataRecord;
import com.norvavel.cpp.app.data.streaming.SystemDataRecord;
import com.norvavel.cpp.app.data.streaming.YrApi;
import com.norvavel.cpp.utils.CRC8;
import com.norvavel.cpp.utils.TimeConversionUtil;

import com.bw.yml.CRC16;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

@SuppressWarnings("NullableProblems")
public class MockHardware {
    private static final String TAG = MockHardware.class.getSimpleName();
    public static final String SERIAL_NUMBER = "MOCK00000001";
    /** The mock's advertised name: the app's scan filter takes names with YrConstants.BLE_NAME. */
    public static final String NAME = YrConstants.BLE_NAME + "-" + SERIAL_NUMBER;
    /**
     * Created eagerly when the class loads, so getInstance() never returns null.
     */
    private static volatile MockHardware sSoleInstance = new MockHardware();

    private Timer           timerDisplay;
    private TimerTask       task;
    private boolean         mRunning                = false;
    /**
     * Tick period for a 50.0 rate. Every comm interval and the 1 Hz cadence below are derived from
     * it.
     */
    private final int       mIntervalDisplay        = TimeConversionUtil.rateToPeriodMs(50.0);
    private long            mLoopCount              = 0;

    private int             mPacketSelected         = 1;
    private int             mMode                   = 1;
    private int             mModeLast               = mMode;
    public SystemDataRecord systemData;
    public MotorDataRecord[] motorData;
    public LegDataRecord[]  legData;
    /**
     * The last value set per param key (ProtoBuf.Request data), answering gets. Build info, board
     * info, serial number, hardware version and the force profile start from plain defaults;
     * other keys read as an empty message until set.
     */
    private final Map<Integer, ByteString> params = new ConcurrentHashMap<>();
    /** Response frames (key 8) waiting for the next tick. */
    private final Queue<byte[]> pendingResponses = new ConcurrentLinkedQueue<>();

    private MockHardware() {
        systemData = new SystemDataRecord();
        motorData = new MotorDataRecord[2];
        legData = new LegDataRecord[2];
        for (int i = 0; i < motorData.length; i++) {
            motorData[i] = new MotorDataRecord(i);
            legData[i] = new LegDataRecord(i);
        }
        params.put(10, ProtoBufApi.BuildInfo.newBuilder().setCommitSha("0123456789abcdef").setCommitCount(1).build().toByteString());
        // The proto build info matches the app's, so checkProtoVersionMatch holds.
        String protoSha = ProtoBufConstants.ProtoBuildInfo.getDefaultInstance().getGitCommitSha();
        params.put(17, ProtoBufApi.BuildInfo.newBuilder().setCommitSha(protoSha.substring(0, 6))
                .setCommitCount(ProtoBufConstants.ProtoBuildInfo.getDefaultInstance().getGitCommitCount()).build().toByteString());
        params.put(13, ProtoBuf.ForceProfilePacket.newBuilder().setXOnset(24f).setXPeak(52f).setXOffset(77f)
                .setYPeakL(150f).setYPeakR(200f).setMode(ProtoBuf.ForceProfilePacket.Mode.MODE_AUTO).build().toByteString());
        params.put(61, ProtoBufApi.StringMessage.newBuilder().setVal(SERIAL_NUMBER).build().toByteString());
        ProtoBufApi.HardwareInfo hardware = ProtoBufApi.HardwareInfo.newBuilder().setProjectNum(1).setBoardNum(1)
                .setBoardVerNum(1).setMechanicalDesignNum(1).setChipNum(1).build();
        params.put(80, hardware.toByteString());
        params.put(81, ProtoBufApi.BoardInfo.newBuilder()
                .setFirmwareVersion(ProtoBufApi.SemanticVersion.newBuilder().setMajor(1).setMinor(0).setPatch(0).setBuildNum(1))
                .setHardwareVersion(hardware).build().toByteString());
    }

    public static MockHardware getInstance() {
        return sSoleInstance;
    }

    //region [Task]

    public void start() {
        Log.v(TAG, "start() mRunning=" + mRunning + ",mIntervalDisplay=" + mIntervalDisplay);
        // Calling start() again while running does nothing, so the task is never scheduled twice.
        if (mRunning) {
            return;
        }
        mRunning = true;
        try {
            if (timerDisplay == null) {
                timerDisplay = new Timer();
            }
            // stop() nulls the task, so each start builds a fresh TimerTask. java.util.Timer
            // rejects a TimerTask that was cancelled earlier.
            if (task == null) {
                task = new TimerTask() {
                    boolean running = false;
                    @Override
                    public void run() {
                        if (!running) {
                            running = true;
                            updateFunction();
                            running = false;
                        } else {
                            Log.e(TAG, "run: running true");
                        }
                    }
                };
            }
            // Fixed-rate scheduling with the first run immediate. Late runs are made up in quick
            // succession.
            timerDisplay.scheduleAtFixedRate(task, 0, mIntervalDisplay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        Log.v(TAG, "stop() mRunning=" + mRunning);

        // The Timer thread is kept here and reused by the next start(). mRunning is cleared only
        // when a timer exists.
        if (timerDisplay != null) {
            try {
                if (task != null) {
                    task.cancel();
                }
                timerDisplay.purge();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                task = null;
                mRunning = false;
            }
        }
    }

    public boolean isRunning() {
        return mRunning;
    }

    //endregion

    //region [Byte Array Creation]

    private byte[] addDataPacketHeader(byte[] dataBuffer, byte key, byte timestamp) {
        // Output layout is [key, timestamp, data...]. For example, 10 data bytes become 12.
        byte headerLength = 2;
        byte[] messageBytes = new byte[dataBuffer.length + headerLength];
        messageBytes[0] = key;
        messageBytes[1] = timestamp;
        System.arraycopy(dataBuffer, 0, messageBytes, headerLength, dataBuffer.length);
        return messageBytes;
    }

    private byte[] createLegDataPacket(int sideIndex) {
        // Completes one sine cycle every 2000 ms. r1 swings twice as far as r0.
        float nfreq = (float) Math.sin(YrConstants.millis() * Math.PI / 1000);

        float r0 = 0f + 0.4f * nfreq;
        float r1 = 0f + 0.8f * nfreq;

        for (int m = 0; m < 3; m++) {
            legData[sideIndex].imu[0].setAxisValues(m, r0, r1);
            legData[sideIndex].imu[1].setAxisValues(m, r0, r1);
        }
        return legData[sideIndex].getByteArray();
    }

    private byte[] createSystemDataPacket() {
        // Uses millis/1000 without π, so one cycle takes about 6.28 s.
        float nfreq = (float) Math.sin(YrConstants.millis() / 1000.0);
        systemData.statusBitfield.setBitfield((short) 0);
        systemData.temp = 23.5f + nfreq * 0.1f;
        systemData.voltage = 24.5f + nfreq * 0.2f;
        systemData.current = 0f + nfreq * 2f;
        systemData.timeLeftHours = 8.2f + nfreq * 0.1f;
        systemData.fanSpeed = 50.0f + nfreq * 30.0f;
        return systemData.getByteArray();
    }

    private byte[] createMotorDataPacket(int side) {
        motorData[side].position = (float) Math.sin(YrConstants.millis() / 1000.0) * 3f;
        motorData[side].velocity = (float) Math.sin(YrConstants.millis() / 1000.0) * 3f;
        motorData[side].current = (float) Math.sin(YrConstants.millis() / 1000.0) * 3f;
        motorData[side].positionReq = (float) Math.sin(YrConstants.millis() / 1000.0) * 3f;
        return motorData[side].getByteArray();
    }

    private byte[] createCommPacket() {
        // For a 20 ms interval, commIntervalMs is 7 and commSlicesInterval is 50. The system
        // packet then goes out on every 50th tick, once per second.
        final int commIntervalMs = (int) Math.round(mIntervalDisplay / 3.0);
        final int commSlicesInterval = Math.round(1000.0f / mIntervalDisplay);
        boolean include1HzDataPacket = (mLoopCount % commSlicesInterval == 0);
        // Must be large enough for every section appended below, or System.arraycopy throws
        // IndexOutOfBoundsException.
        byte[] payload = new byte[(include1HzDataPacket ? 128 : 114) + 20];
        // The first two bytes of the payload hold the timestamp
        int payloadIndex = 2;
        byte commTimestamp = 0;

        for (int pass = 0; pass < 2; pass++)
        {
            // The timestamp is 0 for the first pass and commIntervalMs for the second. System and
            // motor sections reuse the last value.
            commTimestamp = (byte) (commTimestamp + (pass * commIntervalMs));
            for (int legIndex = 0; legIndex < 2; legIndex++)
            {
                // Each outer pass writes legs 0 and 1, so four leg sections are appended. They
                // differ only in their timestamp byte.
                byte legKey = YrApi.addSideToKey((byte) 2, (byte) legIndex);
                byte[] data = addDataPacketHeader(createLegDataPacket(legIndex), legKey, commTimestamp);
                System.arraycopy(data, 0, payload, payloadIndex, data.length);
                payloadIndex += data.length;
            }
        }

        if (include1HzDataPacket)
        {
            byte[] data = addDataPacketHeader(createSystemDataPacket(), (byte) 3, commTimestamp);
            System.arraycopy(data, 0, payload, payloadIndex, data.length);
            payloadIndex += data.length;
        }

        for (int motorSide = 0; motorSide < 2; motorSide++)
        {
            byte[] data = addDataPacketHeader(createMotorDataPacket(motorSide), YrApi.addSideToKey((byte) 1, (byte) motorSide), commTimestamp);
            System.arraycopy(data, 0, payload, payloadIndex, data.length);
            payloadIndex += data.length;
        }

        // millis % 10000 stays within 0..9999, so it fits in a short. It fills the two bytes
        // skipped by payloadIndex = 2.
        byte[] timestampBytes = YrConstants.shortToBytes2((short) (YrConstants.millis() % 10000));
        System.arraycopy(timestampBytes, 0, payload, 0, timestampBytes.length);
        byte packetId = (byte) -126;
        return YrApi.addPacketHeader(packetId, payload);
    }

    private byte[] createTransmissionPacketProtoBuf() {
        List<ProtoBuf.CommPacket> commPackets = new ArrayList<>();
        for (int side = 0; side < 2; side++)
        {
            ProtoBuf.CommPacket mock = ProtoBufUtils.createMockCommPacket();
            commPackets.add(mock.toBuilder().setStatusBitfield(statusBitfield(mock.getStatusBitfield())).buildPartial());
        }

        // The timestamp is the fixed comm interval, not the clock. buildPartial skips
        // required-field checks.
        ProtoBuf.TransmissionPacket packet = ProtoBuf.TransmissionPacket.newBuilder()
                .addAllCommPackets(commPackets)
                .setTimestamp(YrApi.COMM_PACKET_INTERVAL_MS)
                .buildPartial();

        // A transmission packet frame: key 64, the packet as its whole payload (at most 255 bytes,
        // the length byte's range).
        return YrApi.addPacketHeader((byte) 64, packet.toByteArray());
    }

    /** The mock status bitfield with the motor-enable bits from key 1 (paramEnable): off until the app sets it. */
    private ProtoBuf.StatusBitfield statusBitfield(ProtoBuf.StatusBitfield mock) {
        int enabled = SystemDataRecord.StatusBitfield.BITMASK_ENABLED_L | SystemDataRecord.StatusBitfield.BITMASK_ENABLED_R;
        boolean on;
        try {
            on = ProtoBufApi.IntType.parseFrom(params.getOrDefault(1, ByteString.EMPTY)).getVal() != 0;
        } catch (InvalidProtocolBufferException e) {
            on = false;
        }
        return mock.toBuilder().setBitfield(on ? mock.getBitfield() | enabled : mock.getBitfield() & ~enabled).build();
    }

    /** Once a second: the force profile in use and the session's gait sense, one step a second. */
    private byte[] createProfilePacketProtoBuf() {
        ProtoBuf.CommPacket commPacket = ProtoBuf.CommPacket.newBuilder()
                .setForceProfilePacket(getForceProfile())
                .setGaitSensePacket(createGaitSensePacket())
                .buildPartial();
        ProtoBuf.TransmissionPacket packet = ProtoBuf.TransmissionPacket.newBuilder()
                .addCommPackets(commPacket)
                .setTimestamp(YrApi.COMM_PACKET_INTERVAL_MS)
                .buildPartial();
        return YrApi.addPacketHeader((byte) 64, packet.toByteArray());
    }

    private ProtoBuf.ForceProfilePacket getForceProfile() {
        try {
            return ProtoBuf.ForceProfilePacket.parseFrom(params.get(13));
        } catch (InvalidProtocolBufferException e) {
            return ProtoBuf.ForceProfilePacket.getDefaultInstance();
        }
    }

    private ProtoBuf.GaitSensePacket createGaitSensePacket() {
        final int ticksPerSecond = Math.round(1000.0f / mIntervalDisplay);
        int seconds = (int) (mLoopCount / ticksPerSecond);
        ProtoBuf.GaitSenseStats stats = ProtoBuf.GaitSenseStats.newBuilder()
                .setGdStepsCount(seconds)
                .setGdTotalWalkingTime(seconds)
                .setGdTotalDistance(seconds * 0.6f)
                .buildPartial();
        // Stats entry 1 is the one read, entry 0 stays empty. Session times are seconds, UTC+8; the
        // session is still open while streaming, so its end is not after its start.
        int start = (int) (YrConstants.millis() / 1000) + 8 * 3600 - seconds;
        return ProtoBuf.GaitSensePacket.newBuilder()
                .addGaitSenseStats(ProtoBuf.GaitSenseStats.getDefaultInstance())
                .addGaitSenseStats(stats)
                .setRtcSessionStart(start)
                .setRtcSessionEnd(start)
                .buildPartial();
    }

    //endregion

    //region [Send Bytes]

    private void updateFunction() {
        // Responses go out first, from this timer thread, as a device's come from the BLE thread.
        byte[] response;
        while ((response = pendingResponses.poll()) != null) {
            sendBytesToApp(response);
        }
        if (mMode == 1) {
            sendBytesToApp(createTransmissionPacketProtoBuf());
            if (mLoopCount % Math.round(1000.0f / mIntervalDisplay) == 0) {
                sendBytesToApp(createProfilePacketProtoBuf());
            }
        }
        // Counts every tick, including ticks when nothing is sent.
        mLoopCount++;
    }

    private void sendBytesToApp(byte[] data) {
        String senderMac = YrConstants.MOCK_IDENTIFIER;
        ExoData.getInstance().onUartRx(data, senderMac);
    }

    public void sendBytesToMockDevice(byte[] data) {
        // The frame is [key, length, crc, data...] and needs at least 3 bytes. Key 15 also reads
        // data[3].
        byte key = data[0];
        int dataLength = Byte.toUnsignedInt(data[1]);
        byte crcValue = data[2];
        // The length is clamped to the buffer size so a short frame does not read past its end.
        // File transfer frames (key 25) carry a CRC over the whole frame, command padding included.
        byte crcCalculated = CRC8.arrayUpdate(data, key == 25 ? data.length : Math.min(3 + dataLength, data.length));

        if (crcValue != crcCalculated) {
            Log.v(TAG, "setPacket CRC Mismatch Key: [" + key + "] BufferLen: [" + data.length + "] DataLen: [" + dataLength + " ] CRC [" + crcValue + " | " + crcCalculated + "]");
        } else if (key == 5) {
            // A protobuf request is answered and leaves streaming as it is.
            answerRequest(Arrays.copyOfRange(data, 3, Math.min(3 + dataLength, data.length)));
        } else if (key == 25 && data.length >= 6) {
            // File transfer [key, len, crc, 0, mode, flag, data...]: mode 0 the app sends, 1 it receives.
            byte[] payload = Arrays.copyOfRange(data, 6, Math.min(3 + dataLength, data.length));
            if (data[4] == 0) {
                onUploadData(payload);
            } else {
                for (byte b : payload) onDownloadCommand(b);
            }
        } else {
            // Any other valid frame switches to mode 2, which stops streaming. Only key 15 selects
            // a packet and turns streaming back on.
            mMode = 2; //default mode
            if (key == 15) {
                mPacketSelected = (data[3]);
                Log.v(TAG, "Mock packet selected [" + mPacketSelected + "]");
                mMode = 1;
            }
            if (mMode != mModeLast) {
                Log.v(TAG, "Mode changed [" + mModeLast + "] -> [" + mMode + "]");
            }
            mModeLast = mMode;
        }
    }

    /** Keeps the value of a set (request type 1) and answers it, or answers a get with the value kept. */
    private void answerRequest(byte[] requestBytes) {
        ProtoBuf.Request request;
        try {
            request = ProtoBuf.Request.parseFrom(requestBytes);
        } catch (InvalidProtocolBufferException e) {
            Log.v(TAG, "Mock request not parsed [" + e + "]");
            return;
        }
        if (request.getRequestType() == 1) {
            params.put(request.getKey(), request.getData().substring(0, Math.min(request.getDataLength(), request.getData().size())));
        }
        ByteString value = params.get(request.getKey());
        if (value == null) {
            value = ByteString.EMPTY;
        }
        if (request.getKey() == 63 && request.getRequestType() == 0) {
            value = retractedCable(value);
        }
        ProtoBuf.Response response = ProtoBuf.Response.newBuilder()
                .setKey(request.getKey())
                .setRequestType(request.getRequestType())
                .setMsgId(request.getMsgId())
                .setDataLength(value.size())
                .setData(value)
                .build();
        pendingResponses.add(YrApi.addPacketHeader((byte) 8, response.toByteArray()));
    }

    /** Key 63 after a retract request: the cable retracted (level 1 state 1, level 2 state 0). */
    private ByteString retractedCable(ByteString value) {
        try {
            ProtoBufApi.CableRetractor cable = ProtoBufApi.CableRetractor.parseFrom(value);
            return cable.getRetractNow() ? cable.toBuilder().setCableLevel1State(1).setCableLevel2State(0).build().toByteString() : value;
        } catch (InvalidProtocolBufferException e) {
            return value;
        }
    }

    /** The value the device keeps for a param key: the last the app set, else its default; null if none. */
    public ByteString getParam(int key) {
        return params.get(key);
    }

    /** The device changing a param on its own (e.g. key 73, emergency stop) and reporting it unasked. */
    public void reportParam(int key, ByteString value) {
        params.put(key, value);
        pendingResponses.add(YrApi.addPacketHeader((byte) 8, ProtoBuf.Response.newBuilder().setKey(key)
                .setRequestType(0).setDataLength(value.size()).setData(value).build().toByteArray()));
    }
    //endregion

    //region [File transfer]
    // The device's side of YModem over key 25 (see FileTransfer): it receives uploads, acking
    // blocks and keeping each file, and sends one session file when the app asks for a download.

    private static final byte SOH = 0x01, STX = 0x02, EOT = 0x04, ACK = 0x06, NAK = 0x15, CAN = 0x18, C = 0x43;
    private final CRC16 crc16 = new CRC16();
    /** Files received whole, by name. */
    private final Map<String, byte[]> uploadedFiles = new ConcurrentHashMap<>();
    private final ByteArrayOutputStream uploadBlock = new ByteArrayOutputStream();
    private ByteArrayOutputStream uploadFile;
    private String uploadName;
    private int uploadSize;
    private int uploadSequence;

    /** The file uploaded under this name, once its EOT came; null before. */
    public byte[] getUploadedFile(String name) {
        return uploadedFiles.get(name);
    }

    /** Frames as FileTransfer's: [25, len, crc, 0, mode, flag (1 for a 220-byte piece), payload]. */
    private void sendFileFrame(byte mode, byte... payload) {
        byte[] prefixed = new byte[payload.length + 3];
        prefixed[1] = mode;
        prefixed[2] = (byte) (payload.length == 220 ? 1 : 0);
        System.arraycopy(payload, 0, prefixed, 3, payload.length);
        pendingResponses.add(YrApi.addPacketHeader((byte) 25, prefixed));
    }

    /** A YModem block: head, number, its complement, data padded to size, CRC16 big-endian. */
    private byte[] yModemBlock(byte head, int number, byte[] data, int from, int size, byte pad) {
        byte[] block = new byte[size + 5];
        block[0] = head;
        block[1] = (byte) number;
        block[2] = (byte) ~number;
        for (int i = 0; i < size; i++) {
            block[3 + i] = from + i < data.length ? data[from + i] : pad;
        }
        short crc = crc16.calcCRC(block, 3, size + 3);
        block[size + 3] = (byte) (crc >> 8);
        block[size + 4] = (byte) crc;
        return block;
    }

    private boolean yModemCrcOk(byte[] block) {
        int n = block.length;
        short crc = crc16.calcCRC(block, 3, n - 2);
        return crc == (short) (((block[n - 2] & 0xFF) << 8) | (block[n - 1] & 0xFF));
    }

    /** Upload pieces: a 133-byte block 0, a 1029-byte block in 220-byte pieces, or EOT. */
    private synchronized void onUploadData(byte[] piece) {
        if (uploadBlock.size() == 0 && piece.length == 1 && piece[0] == EOT) {
            if (uploadFile != null) {
                byte[] file = uploadFile.toByteArray();
                uploadedFiles.put(uploadName, Arrays.copyOf(file, Math.min(file.length, uploadSize)));
                Log.v(TAG, "Mock upload received [" + uploadName + "] [" + uploadSize + "]");
                uploadFile = null;
            }
            sendFileFrame((byte) 0, ACK, C);
            return;
        }
        uploadBlock.write(piece, 0, piece.length);
        byte[] block = uploadBlock.toByteArray();
        int blockSize = block[0] == SOH ? 133 : block[0] == STX ? 1029 : -1;
        if (blockSize < 0 || block.length > blockSize) {
            uploadBlock.reset();
            sendFileFrame((byte) 0, NAK);
            return;
        }
        if (block.length < blockSize) {
            return;
        }
        uploadBlock.reset();
        if (!yModemCrcOk(block) || (byte) ~block[1] != block[2]) {
            sendFileFrame((byte) 0, NAK);
        } else if (block[0] == SOH) {
            int nameEnd = 3;
            while (nameEnd < 131 && block[nameEnd] != 0) nameEnd++;
            if (nameEnd == 3) {
                // the empty block 0 closes the batch
                sendFileFrame((byte) 0, ACK);
                return;
            }
            int sizeEnd = nameEnd + 1;
            while (sizeEnd < 131 && block[sizeEnd] >= '0' && block[sizeEnd] <= '9') sizeEnd++;
            uploadName = new String(block, 3, nameEnd - 3, StandardCharsets.UTF_8);
            uploadSize = sizeEnd > nameEnd + 1
                    ? Integer.parseInt(new String(block, nameEnd + 1, sizeEnd - nameEnd - 1, StandardCharsets.US_ASCII)) : 0;
            uploadFile = new ByteArrayOutputStream();
            uploadSequence = 0;
            sendFileFrame((byte) 0, ACK, C);
        } else if (uploadFile != null && block[1] == (byte) (uploadSequence + 1)) {
            uploadFile.write(block, 3, 1024);
            uploadSequence++;
            sendFileFrame((byte) 0, ACK);
        } else if (uploadFile != null && block[1] == (byte) uploadSequence) {
            // a repeat of the block already kept
            sendFileFrame((byte) 0, ACK);
        } else {
            sendFileFrame((byte) 0, NAK);
        }
    }

    /** 0 idle, 1 block 0 sent, 2 block 0 acked, 3 data block sent, 4 EOT sent, 5 EOT acked. */
    private int downloadState;
    private byte[] downloadFile;
    private int downloadBlock;
    private byte[][] downloadLast;

    private void sendDownload(byte[]... frames) {
        downloadLast = frames;
        for (byte[] frame : frames) sendFileFrame((byte) 1, frame);
    }

    /** The app receiving: CAN resets, 'C' asks for the next block 0 or data, ACK and NAK answer. */
    private synchronized void onDownloadCommand(byte cmd) {
        if (cmd == CAN) {
            downloadState = 0;
        } else if (cmd == NAK) {
            if (downloadLast != null && downloadState != 0) sendDownload(downloadLast);
        } else if (cmd == C) {
            if (downloadState == 0) {
                downloadFile = createSessionFile();
                downloadBlock = 0;
                sendDownload(yModemBlock(SOH, 0, sessionFileHeader(downloadFile.length), 0, 128, (byte) 0));
                downloadState = 1;
            } else if (downloadState == 2) {
                sendNextDownloadBlock();
            } else if (downloadState == 5) {
                // one file a download: the empty block 0 ends the batch
                sendDownload(yModemBlock(SOH, 0, new byte[0], 0, 128, (byte) 0));
                downloadState = 0;
            }
        } else if (cmd == ACK) {
            if (downloadState == 1) {
                downloadState = 2;
            } else if (downloadState == 3) {
                sendNextDownloadBlock();
            } else if (downloadState == 4) {
                downloadState = 5;
            }
        }
    }

    /** The next 1024 bytes as 4 x 220 + 149 byte pieces, or EOT when all went. */
    private void sendNextDownloadBlock() {
        int from = downloadBlock * 1024;
        if (from >= downloadFile.length) {
            sendDownload(new byte[]{EOT});
            downloadState = 4;
            return;
        }
        downloadBlock++;
        byte[] block = yModemBlock(STX, downloadBlock, downloadFile, from, 1024, (byte) 0x1A);
        byte[][] pieces = new byte[5][];
        for (int i = 0; i < 5; i++) {
            pieces[i] = Arrays.copyOfRange(block, i * 220, Math.min(i * 220 + 220, block.length));
        }
        sendDownload(pieces);
        downloadState = 3;
    }

    /** The session's name "data-<serial>-<start, UTC+8>.csv", then the size as little-endian bytes. */
    private byte[] sessionFileHeader(int size) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String name = "data-" + SERIAL_NUMBER.substring(SERIAL_NUMBER.length() - 4) + "-"
                + format.format(new Date(YrConstants.millis())) + ".csv";
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        header.write(nameBytes, 0, nameBytes.length);
        header.write(0);
        for (int v = size; v != 0; v >>>= 8) header.write(v & 0xFF);
        return header.toByteArray();
    }

    /**
     * The session so far, one CSV line a second (steps, distance, walking time); padded with line
     * ends so that no byte of its size is 0, since block 0 ends the size at a 0 byte.
     */
    private byte[] createSessionFile() {
        StringBuilder csv = new StringBuilder("second,steps,distance_m,walking_time_s\n");
        int seconds = Math.max(90, (int) (mLoopCount / Math.round(1000.0f / mIntervalDisplay)));
        for (int second = 1; second <= seconds; second++) {
            csv.append(second).append(',').append(second).append(',')
                    .append(String.format(Locale.ROOT, "%.1f", second * 0.6f)).append(',').append(second).append('\n');
        }
        while (hasZeroByte(csv.length())) csv.append('\n');
        return csv.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private static boolean hasZeroByte(int size) {
        for (int v = size; v != 0; v >>>= 8) {
            if ((v & 0xFF) == 0) return true;
        }
        return false;
    }
    //endregion
}
