/*
 * Holds one motor's position, velocity, current, requested position and temperature for one side.
 * It converts them between an 8-byte half-float packet, a protobuf Motor message and named plot
 * configs. Each decode path fills the fields, stamps the time from the time manager, then updates
 * the position, velocity and current configs. Temperature reaches its config only through setTemp.
 * init registers all five configs under the side index and must run before any decode.
 */
package com.norvavel.cpp.app.data.streaming;

import android.util.Half;
import android.util.Log;

import com.google.gson.annotations.Expose;
import com.norvavel.cpp.YrConstants;
import com.norvavel.cpp.app.data.ProtoBuf;
import com.norvavel.cpp.lib.utils.DecimalPoint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class MotorDataRecord extends StreamingData implements Cloneable {
    public static final int SHORT_LEN = 4;
    /**
     * Four halves at two bytes each, 8 bytes.
     */
    public static final int DATA_LEN = SHORT_LEN * (Short.SIZE / Byte.SIZE);
    public static final int BYTE_OFFSET = 0;
    public static final String DATA_MOTOR_POS = "motor_pos";
    public static final String DATA_MOTOR_VEL = "motor_vel";
    public static final String DATA_MOTOR_CUR = "motor_cur";
    public static final String DATA_MOTOR_TEMP = "motor_temp";
    public static final String DATA_MOTOR_POS_REQ = "motor_pos_req";
    /**
     * Each range is used symmetrically, so position configs span -3..3 and temperature -60..60.
     */
    public static final float POS_RANGE = 3.0f;
    public static final float VEL_RANGE = 6.0f;
    public static final float CUR_RANGE = 2.0f;
    public static final float TEMP_RANGE = 60.0f;
    public static final boolean USE_REQUEST = true;
    private final static String TAG = MotorDataRecord.class.getSimpleName();
    private final float MULTIPLIER = (float) (1e3);
    @Expose
    public float position;
    @Expose
    public float velocity;
    @Expose
    public float current;
    @Expose
    public float positionReq;
    @Expose
    public float temp;
    private String prefix;
    public int mIndex;

    public MotorDataRecord(int index) {
        init(index);
    }

    public void init(int index) {
        // The index is stored before the configs are added because each addDataConfig call uses
        // mIndex.
        this.prefix = YrApi.getPrefixFromSide(index);
        this.mIndex = index;
        position = 0.0f;
        velocity = 0.0f;
        current = 0.0f;
        positionReq = 0.0f;
        temp = 0.0f;
        addDataConfig(DATA_MOTOR_POS, mIndex, -POS_RANGE, POS_RANGE);
        addDataConfig(DATA_MOTOR_VEL, mIndex, -VEL_RANGE, VEL_RANGE);
        addDataConfig(DATA_MOTOR_CUR, mIndex, -CUR_RANGE, CUR_RANGE);
        addDataConfig(DATA_MOTOR_TEMP, mIndex, -TEMP_RANGE, TEMP_RANGE);
        addDataConfig(DATA_MOTOR_POS_REQ, mIndex, -POS_RANGE, POS_RANGE);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone already copies these primitive fields; the assignments below set the same
        // values again.
        MotorDataRecord copy = (MotorDataRecord) super.clone();
        copy.setTimestampMs(getTimestampMs());
        copy.position = position;
        copy.velocity = velocity;
        copy.current = current;
        copy.positionReq = positionReq;
        copy.temp = temp;
        return copy;
    }

    public void setTemp(float tempIn, float time) {
        this.temp = tempIn;
        // Unlike the decode paths, a NullPointerException here is not caught.
        getDataConfig(MotorDataRecord.DATA_MOTOR_TEMP).setVal(tempIn, time);
    }

    public byte[] getByteArray() {
        // Bytes 0-1 position, 2-3 velocity, 4-5 current, 6-7 requested position, little-endian;
        // temp is not sent. Half keeps about three significant digits, so 1.2345 becomes 1.234375.
        ByteBuffer lcb = ByteBuffer.allocate(DATA_LEN).order(ByteOrder.LITTLE_ENDIAN);
        int slot = 0;
        android.util.Half[] halfData = new android.util.Half[SHORT_LEN];
        halfData[0] = new android.util.Half(position);
        halfData[1] = new android.util.Half(velocity);
        halfData[2] = new android.util.Half(current);
        halfData[3] = new android.util.Half(positionReq);
        while (slot < SHORT_LEN) {
            short shorVal = halfData[slot].halfValue();
            lcb.putShort(BYTE_OFFSET + slot * (Short.SIZE / Byte.SIZE), shorVal);
            slot++;
        }
        return lcb.array();
    }

    @Override
    public void setFromByteArray(byte[] dataBytes) {
        // Reads the same 8-byte layout back; temp keeps its previous value.
        android.util.Half[] halfVals = new Half[SHORT_LEN];
        ByteBuffer lcb;
        for (int i = 0; i < SHORT_LEN; i++) {
            int pFrom = BYTE_OFFSET + i * (Short.SIZE / Byte.SIZE);
            int pTo = pFrom + (Short.SIZE / Byte.SIZE);
            byte[] shortBytes = Arrays.copyOfRange(dataBytes, pFrom, pTo);
            lcb = ByteBuffer.wrap(shortBytes).order(ByteOrder.LITTLE_ENDIAN);
            short shorVal = lcb.getShort();
            halfVals[i] = new android.util.Half(shorVal);
        }
        position = halfVals[0].floatValue();
        velocity = halfVals[1].floatValue();
        current = halfVals[2].floatValue();
        positionReq = halfVals[3].floatValue();

        // Stamped when decoded; the inherited mTimeManager must already be set.
        setTimestampMs(mTimeManager.getCurrentTimeAbsoluteMs());
        float time = mTimeManager.getCurrentTimeSeconds();
        try {
            // The requested-position and temperature configs are not updated on this path.
            getDataConfig(DATA_MOTOR_POS, mIndex).setVal(position, time);
            getDataConfig(DATA_MOTOR_VEL, mIndex).setVal(velocity, time);
            getDataConfig(DATA_MOTOR_CUR, mIndex).setVal(current, time);
        } catch (NullPointerException npe) {
            Log.e(TAG, "Exception: " + npe.toString());
        }
    }

    public void setFromProtoBuf(ProtoBuf.Motor motor, TimeManager mtt) {
        position = motor.getPosition();
        velocity = motor.getVelocity();
        current = motor.getCurrent();
        // Temperature is not read from the message.
        positionReq = motor.getPositionRequested();
        // A non-null mtt replaces the time manager with one built from it; null keeps the current
        // one.
        if (mtt != null) {
            mTimeManager = new TimeManager(mtt);
        }
        setTimestampMs(mTimeManager.getCurrentTimeAbsoluteMs());
        float time = mTimeManager.getCurrentTimeSeconds();
        try {
            getDataConfig(DATA_MOTOR_POS, mIndex).setVal(position, time);
            getDataConfig(DATA_MOTOR_VEL, mIndex).setVal(velocity, time);
            getDataConfig(DATA_MOTOR_CUR, mIndex).setVal(current, time);
        } catch (NullPointerException npe) {
            Log.e(TAG, "Exception: " + npe.toString());
        }
    }

    @Override
    public String toString() {
        // temp fills the fourth slot in place of positionReq, and all values are printed to one
        // decimal.
        float[] vals = new float[4];
        vals[0] = position;
        vals[1] = velocity;
        vals[2] = current;
        vals[3] = temp;
        return YrConstants.floatArrayToString(vals, "pos, vel, cur, temp:", DecimalPoint.ONE);
    }


}
