/*
 * Holds one leg's streamed sensor state (load cell, gait-cycle percent, two three-axis IMUs and
 * leg angles) and converts it between several encodings: a 26-byte half-float packet, a protobuf
 * LegBoard message, a 112-byte full-float record and a timestamped half-float dump. Each live
 * decode path fills the fields, stamps the time from the inherited time manager, then pushes
 * selected values into named data configs. Those configs are registered in init under the side
 * index, so init must run before any decode.
 */
package com.norvavel.cpp.app.data.streaming;

import android.util.Half;
import android.util.Log;

import com.google.gson.annotations.Expose;
import com.norvavel.cpp.YrConstants;
import com.norvavel.cpp.app.data.ProtoBuf;
import com.norvavel.cpp.ble.utils.BleUtils;
import com.norvavel.cpp.lib.utils.DecimalPoint;
import com.norvavel.cpp.lib.utils.MathUtil;
import com.norvavel.cpp.utils.HalfUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class LegDataRecord extends StreamingData implements Cloneable {

    /**
     * Twelve halves per packet: gyro and accel for three axes on each of two IMUs.
     */
    public static final int SHORT_LEN = 12;
    /**
     * 26 bytes: one gait byte, one load cell byte, then 12 two-byte halves.
     */
    public static final int DATA_LEN = SHORT_LEN * 2 + 2;
    public static final int BYTE_OFFSET = 0;
    public static final int DATA_OFFSET = 2;
    private static final int NUM_VALS_PER_AXIS = 2;
    private static final int NUM_INTS = 2;
    private static final int NUM_LONGS = 1;
    public static final int NUM_AXES = 3;
    public static final int NUM_IMU = 2;
    public static final int NUM_SENSOR_VALS = 4;
    /**
     * Size of the toBytes record: an 8-byte timestamp, two 4-byte ints and 24 four-byte floats, 8
     * + 8 + 96 = 112.
     */
    public static final int NUM_BYTES = 112;
    public static final String DATA_LOAD_CELL = "Force";
    public static final String DATA_GYRO = "Gyro";
    public static final String DATA_ACCEL = "Accel";
    public static final String DATA_GAIT_PERCENT = "Gait %";
    public static final String DATA_WALK_VELOCITY = "Walk Velocity";
    public static final float LEG_ANGLE_MAX = 100.0f;
    public static final float LEG_ANGLE_MIN = -100.0f;
    public static final float ACCEL_RANGE = 5.0f;
    public static final float GYRO_RANGE = 5.0f;
    public static final float ACCEL_RANGE_2 = ACCEL_RANGE / 2.0f;
    public static final float GYRO_RANGE_2 = GYRO_RANGE / 2.0f;
    public static final float LOAD_CELL_RANGE = 150.0f;
    private static final int NUM_FLOATS = 24;
    public static final int NUM_LEG_ANGLES = 3;
    public static final int HIP = 0;
    public static final int KNEE = 1;
    public static final int ANKLE = 2;
    public static final String DATA_THIGH_ANGLE = "Thigh Angle";
    public static final String DATA_CALF_ANGLE = "Calf Angle";
    public static final String DATA_HIP_ANGLE = "Hip Angle";
    public static final String DATA_KNEE_ANGLE = "Knee Angle";
    public static final String DATA_ANKLE_ANGLE = "Ankle Angle";
    public static final String DATA_INSTEP_ANGLE = "Instep Angle";
    public static final boolean USE_3_AXES = true;
    public static final boolean PLOT_ACCEL = true;
    private static final String TAG = LegDataRecord.class.getSimpleName();
    public static final Charset UTF8 = Charset.forName("UTF8");
    private final float MULTIPLIER = (float) (1e3);
    @Expose
    public int mLoadCell;

    @Expose
    public Imu[] imu;
    /**
     * Whole percent of the gait cycle; getGaitPercent scales it to 0..1 for the gait config.
     */
    public int mGaitCyclePercent;
    public float velocity;
    /**
     * Indexed by HIP, KNEE and ANKLE; setLegAngles feeds only the data configs and leaves this
     * array alone.
     */
    public float[] mLegAngles;
    private String prefix;
    public int mIndex;

    public LegDataRecord() {
        init();
    }

    public LegDataRecord(int index) {
        init(index);
    }

    /**
     * Resets the values and registers the plot configs under mIndex. The no-argument constructor
     * reaches this without setting mIndex, so its configs use index 0 and prefix stays null.
     */
    void init(){
        mGaitCyclePercent = 0;
        velocity = 0.0f;
        mLoadCell = 0;
        imu = new Imu[NUM_IMU];
        for (int i = 0; i < imu.length; i++) {
            imu[i] = new Imu();
        }
        mLegAngles = new float[NUM_LEG_ANGLES];
        for (int i = 0; i < mLegAngles.length; i++) {
            mLegAngles[i] = 0;
        }
        addDataConfig(DATA_LOAD_CELL, mIndex, -1.0f, 160.0f);
        addDataConfig(DATA_GYRO, mIndex, -2.75f, 2.75f);
        addDataConfig(DATA_ACCEL, mIndex, -2.75f, 2.75f);
        addDataConfig(DATA_GAIT_PERCENT, mIndex, 0.0f, 1.0f);
        addDataConfig(DATA_THIGH_ANGLE, mIndex, LEG_ANGLE_MIN, LEG_ANGLE_MAX);
        addDataConfig(DATA_CALF_ANGLE, mIndex, LEG_ANGLE_MIN, LEG_ANGLE_MAX);
        addDataConfig(DATA_HIP_ANGLE, mIndex, LEG_ANGLE_MIN, LEG_ANGLE_MAX);
        addDataConfig(DATA_KNEE_ANGLE, mIndex, LEG_ANGLE_MIN, LEG_ANGLE_MAX);
        addDataConfig(DATA_ANKLE_ANGLE, mIndex, -30.0f, 30.0f);
        addDataConfig(DATA_INSTEP_ANGLE, mIndex, -30.0f, 30.0f);
        addDataConfig(DATA_WALK_VELOCITY, mIndex, -2.0f, 2.0f);
    }

    public void init(int index) {
        // Side and index are set before init() because every addDataConfig call there reads
        // mIndex.
        this.prefix = YrApi.getPrefixFromSide(index);
        this.mIndex = index;
        init();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly, so imu and mLegAngles are rebuilt below to keep the
        // copy from sharing them with this record.
        LegDataRecord copy = (LegDataRecord) super.clone();
        copy.setTimestampMs(getTimestampMs());
        copy.mGaitCyclePercent = mGaitCyclePercent;
        copy.mLoadCell = mLoadCell;
        copy.imu = new Imu[NUM_IMU];
        for (int i = 0; i < imu.length; i++) {
            copy.imu[i] = new Imu(imu[i]);
        }
        copy.mLegAngles = new float[NUM_LEG_ANGLES];
        for (int i = 0; i < mLegAngles.length; i++) {
            copy.mLegAngles[i] = mLegAngles[i];
        }
        return copy;
    }

    public void setLegAngles(float[] vals, TimeManager mtt) {
        // Needs at least six values in the order hip, knee, ankle, calf, instep, thigh; a shorter
        // array is skipped without logging.
        if (vals.length < NUM_LEG_ANGLES * 2) {
            return;
        }
        // The time comes from the passed manager, not from this record's own.
        float time = mtt.getCurrentTimeSeconds();
        float hip = vals[HIP];
        float knee = vals[KNEE];
        float ankle = vals[ANKLE];
        float calf = vals[3];
        float instep = vals[4];
        float thigh = vals[5];
        // A NullPointerException stops the remaining config updates and is only logged.
        try {
            getDataConfig(DATA_HIP_ANGLE).setVal(hip, time);
            getDataConfig(DATA_KNEE_ANGLE).setVal(knee, time);
            getDataConfig(DATA_ANKLE_ANGLE).setVal(ankle, time);
            getDataConfig(DATA_CALF_ANGLE).setVal(calf, time);
            getDataConfig(DATA_INSTEP_ANGLE).setVal(instep, time);
            getDataConfig(DATA_THIGH_ANGLE).setVal(thigh, time);
        } catch (NullPointerException npe) {
            Log.e(TAG, "Exception: " + npe.toString());
        }
    }

    @Override
    public String toString() {
        StringBuilder resultStringBuilder = new StringBuilder(String.format("[%.3f] ", getTimestamp()));
        for (int i = 0; i < imu.length; i++) {
            resultStringBuilder.append("IMU [").append(i).append("] [").append(imu[i].toString()).append("] ");
        }
        return resultStringBuilder.toString();
    }

    public float[] getArray() {
        // Only the load cell goes into the array.
        return new float[]{mLoadCell};
    }

    public byte[] getByteArray() {
        ByteBuffer lcb = ByteBuffer.allocate(DATA_LEN).order(ByteOrder.LITTLE_ENDIAN);
        int slot = 0;
        // Both bytes keep just the low 8 bits, so a load cell of 300 is sent as 44.
        lcb.put(BYTE_OFFSET, (byte) mGaitCyclePercent);
        lcb.put(BYTE_OFFSET + 1, (byte) mLoadCell);
        android.util.Half[] halfData = new android.util.Half[SHORT_LEN];
        // Halves are grouped by kind: slots 0-2 gyro of imu[0], 3-5 its accel, 6-8 gyro of imu[1],
        // 9-11 its accel.
        for (int i = 0; i < NUM_AXES; i++) {
            // Half keeps about three significant digits, so 1.2345 is stored as 1.234375.
            halfData[i + 0] = new android.util.Half(imu[0].gyroArray[i]);
            halfData[i + NUM_AXES] = new android.util.Half(imu[0].accelArray[i]);
            halfData[i + NUM_AXES * 2] = new android.util.Half(imu[1].gyroArray[i]);
            halfData[i + NUM_AXES * 3] = new android.util.Half(imu[1].accelArray[i]);
        }
        while (slot < SHORT_LEN) {
            short shorVal = halfData[slot].halfValue();
            // NUM_IMU is 2 and also serves as the byte width of one half, so slot 5 lands at byte
            // 2 + 10 = 12, little-endian.
            lcb.putShort(BYTE_OFFSET + DATA_OFFSET + slot * NUM_IMU, shorVal);
            slot++;
        }
        return lcb.array();
    }

    @Override
    public void setFromByteArray(byte[] dataBytes) {
        // Both bytes are read unsigned, so the values come back in 0..255.
        mGaitCyclePercent = Byte.toUnsignedInt(dataBytes[BYTE_OFFSET]);
        mLoadCell = Byte.toUnsignedInt(dataBytes[BYTE_OFFSET + 1]);
        android.util.Half[] halfVals = new android.util.Half[SHORT_LEN];
        ByteBuffer lcb;
        // Undoes getByteArray's slot order; each two-byte slice is read little-endian as raw half
        // bits.
        for (int i = 0; i < SHORT_LEN; i++) {
            int pFrom = BYTE_OFFSET + DATA_OFFSET + i * NUM_IMU;
            int pTo = pFrom + NUM_IMU;
            byte[] shortBytes = Arrays.copyOfRange(dataBytes, pFrom, pTo);
            lcb = ByteBuffer.wrap(shortBytes).order(ByteOrder.LITTLE_ENDIAN);
            short shorVal = lcb.getShort();
            halfVals[i] = new android.util.Half(shorVal);
        }
        for (int i = 0; i < NUM_AXES; i++) {
            // The two-value setAxisValues zeroes each axis angle, and axis 2 also refreshes the
            // Imu scalar fields.
            imu[0].setAxisValues(i, halfVals[i + 0].floatValue(), halfVals[i + NUM_AXES].floatValue());
            imu[1].setAxisValues(i, halfVals[i + NUM_AXES * 2].floatValue(), halfVals[i + NUM_AXES * 3].floatValue());
        }
        // Stamped with the decode time, not with a time carried in the packet.
        setTimestampMs(mTimeManager.getCurrentTimeAbsoluteMs());
        float time = mTimeManager.getCurrentTimeSeconds();
        try {
            getDataConfig(DATA_LOAD_CELL).setVal(mLoadCell, time);
            // Only axis 2 of the second IMU is plotted for gyro and accel.
            getDataConfig(DATA_GYRO).setVal(imu[1].gyroArray[2], time);
            getDataConfig(DATA_ACCEL).setVal(imu[1].accelArray[2], time);
            getDataConfig(DATA_GAIT_PERCENT).setVal(getGaitPercent(), time);
        } catch (NullPointerException npe) {
            Log.e(TAG, "Exception: " + npe.toString());
        }
    }

    public void setFromProtoBuf(ProtoBuf.LegBoard legBoard, TimeManager mtt) {
        mLoadCell = legBoard.getLoadCell();

        // The message's IMU count indexes imu directly, which has two slots. Per IMU, the accel
        // count sets how many axes are read, and axes from 3 up are dropped by setAxisValues.
        for (int i = 0; i < legBoard.getImuCount(); i++) {
            ProtoBuf.Imu imuMsg = legBoard.getImu(i);
            for (int j = 0; j < imuMsg.getAccelCount(); j++) {
                imu[i].setAxisValues(j, imuMsg.getGyro(j), imuMsg.getAccel(j));
            }
        }

        // A given mtt replaces the time manager with one built from it; with null the current
        // manager is kept, so one must already be set.
        if (mtt != null) {
            mTimeManager = new TimeManager(mtt);
        }

        setTimestampMs(mTimeManager.getCurrentTimeAbsoluteMs());
        float time = mTimeManager.getCurrentTimeSeconds();
        try {
            getDataConfig(DATA_LOAD_CELL).setVal(mLoadCell, time);
            getDataConfig(DATA_GYRO).setVal(imu[1].gyroArray[2], time);
            getDataConfig(DATA_ACCEL).setVal(imu[1].accelArray[2], time);
            getDataConfig(DATA_GAIT_PERCENT).setVal(getGaitPercent(), time);
            // velocity is assigned only in init, so the held value is reported.
            getDataConfig(DATA_WALK_VELOCITY).setVal(velocity, time);
        } catch (NullPointerException npe) {
            Log.e(TAG, "Exception: " + npe.toString());
        }
    }

    private float getGaitPercent() {
        // For example, 47 becomes 0.47, rounded to two decimals.
        return MathUtil.INSTANCE.decimalFloat(mGaitCyclePercent / 100f, DecimalPoint.TWO);
    }

    public byte[] convertToFloat16Bytes() {
        byte[] halfValues = convertImuFloat16ToBytes();
        // Layout: an 8-byte timestamp, the load cell cut to a 2-byte short, then the half bytes.
        // The size follows whatever convertImuFloat16ToBytes returns.
        ByteBuffer lcb = ByteBuffer.allocate(halfValues.length + NUM_LONGS * (Long.SIZE / Byte.SIZE) + Short.SIZE / Byte.SIZE).order(ByteOrder.LITTLE_ENDIAN);
        lcb.putLong(getTimestampMs());
        lcb.putShort((short) mLoadCell);
        lcb.put(halfValues);
        return lcb.array();
    }

    public String byteArrayToString(byte[] in) {
        // Decodes the bytes as UTF-8 and logs both the byte count and the resulting character
        // count.
        String decoded = new String(in, UTF8);
        Log.v(TAG, "Half [" + in.length + "] [" + decoded.length() + "] [" + decoded + "]");
        return decoded;
    }

    private byte[] convertImuFloat16ToBytes() {
        ArrayList<android.util.Half> halfData = new ArrayList<>();
        Half[] gHalf;
        Half[] aHalf;
        // For each IMU in turn, adds its three gyro halves and then its three accel halves, 12
        // halves in all.
        for (int i=0; i<NUM_IMU; i++) {
            gHalf = HalfUtil.floatArrayToHalfArray(imu[i].gyroArray);
            aHalf = HalfUtil.floatArrayToHalfArray(imu[i].accelArray);
            Collections.addAll(halfData, gHalf);
            Collections.addAll(halfData, aHalf);
        }
        // Every value is replaced with a fixed test value
        for (int i=0;i < halfData.size(); i++) {
            halfData.set(i, new Half(1.23456789));
        }
        byte[] halfVals = HalfUtil.halfArrayToByteArray(halfData.toArray(new Half[halfData.size()]));
        // The halves are turned back into floats only for the verbose log lines.
        float[] floatVals = HalfUtil.halfArrayToFloatArray(halfData.toArray(new Half[halfData.size()]));
        Log.v(TAG, "Half [" + halfData.size() + "] bytes [" + halfVals.length + "]" );
        Log.v(TAG, "Half " + YrConstants.floatArrayToString(floatVals));
        Log.v(TAG, "Half " + BleUtils.bytesToHex2(halfVals));
        return halfVals;
    }

    public byte[] toBytes() {
        // Writes 8 + 4 + 4 + 48 = 64 bytes; the other 48 of the 112 stay zero, so fromBytes always
        // gets a full-size array.
        ByteBuffer lcb = ByteBuffer.allocate(NUM_BYTES).order(ByteOrder.LITTLE_ENDIAN);
        lcb.putLong(getTimestampMs());
        lcb.putInt(mGaitCyclePercent);
        lcb.putInt(mLoadCell);
        // Gyro and accel are interleaved per axis here, unlike the grouped order in getByteArray.
        for (int i = 0; i < imu.length; i++) {
            for (int j = 0; j < NUM_AXES; j++) {
                lcb.putFloat(imu[i].gyroArray[j]);
                lcb.putFloat(imu[i].accelArray[j]);
            }
        }
        return lcb.array();
    }

    public void fromBytes(byte[] dataBytes) {
        byte[] byteValues;
        ByteBuffer lcb;
        // Each field is copied out and read on its own: timestamp at bytes 0-7, gait at 8-11, load
        // cell at 12-15.
        byteValues = Arrays.copyOfRange(dataBytes, 0, Long.SIZE / Byte.SIZE);
        lcb = ByteBuffer.wrap(byteValues).order(ByteOrder.LITTLE_ENDIAN);
        setTimestampMs(lcb.getLong());
        byteValues = Arrays.copyOfRange(dataBytes, Long.SIZE / Byte.SIZE, Long.SIZE / Byte.SIZE + Integer.SIZE / Byte.SIZE);
        lcb = ByteBuffer.wrap(byteValues).order(ByteOrder.LITTLE_ENDIAN);
        mGaitCyclePercent = lcb.getInt();
        byteValues = Arrays.copyOfRange(dataBytes, Long.SIZE / Byte.SIZE + Integer.SIZE / Byte.SIZE, Long.SIZE / Byte.SIZE + 2 * (Integer.SIZE / Byte.SIZE));
        lcb = ByteBuffer.wrap(byteValues).order(ByteOrder.LITTLE_ENDIAN);
        mLoadCell = lcb.getInt();

        float[] fValues = new float[NUM_FLOATS];
        // Floats start at byte 16, and all 24 are decoded.
        int pFrom = NUM_LONGS * (Long.SIZE / Byte.SIZE) + NUM_INTS * (Integer.SIZE / Byte.SIZE);
        int pTo;
        for (int i = 0; i < NUM_FLOATS; i++) {
            pTo = pFrom + (Float.SIZE / Byte.SIZE);
            byteValues = Arrays.copyOfRange(dataBytes, pFrom, pTo);
            pFrom = pTo;
            lcb = ByteBuffer.wrap(byteValues).order(ByteOrder.LITTLE_ENDIAN);
            fValues[i] = lcb.getFloat();
        }
        for (int i = 0; i < imu.length; i++) {
            for (int j = 0; j < NUM_AXES; j++) {
                // offset = i*6 + j*2, so imu[1] axis 2 reads floats 10 and 11; only the first 12
                // floats reach the IMUs. Angles are zeroed, and no data config is updated on this
                // path.
                int offset = i * NUM_AXES * NUM_VALS_PER_AXIS + j * NUM_VALS_PER_AXIS;
                imu[i].setAxisValues(j, fValues[offset], fValues[offset + 1]);
            }
        }
    }

    public void print() {
        Log.v(TAG, toString());
    }
}
