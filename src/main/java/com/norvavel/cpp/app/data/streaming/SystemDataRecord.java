/*
 * Holds one system status sample and converts it to and from a 12-byte little-endian frame. The
 * sample has temperature, battery voltage, current, hours left, fan speed and a 16-bit status
 * word. setFromByteArray reads five IEEE half-precision floats from bytes 0 to 9 in the order
 * temp, voltage, current, timeLeftHours, fanSpeed, then the status word from bytes 10 and 11.
 * getByteArray writes the same layout, so a round trip loses only half-float rounding.
 * StatusBitfield decodes per-side motor enable and calibration flags, an infrared flag and a 2-bit
 * button status from the status word. clone gives the copy its own StatusBitfield.
 */
package com.norvavel.cpp.app.data.streaming;

import android.util.Half;
import android.util.Log;

import com.google.gson.annotations.Expose;
import com.norvavel.cpp.YrConstants;
import com.norvavel.cpp.ble.utils.BleUtils;
import com.norvavel.cpp.lib.utils.DecimalPoint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class SystemDataRecord extends StreamingData implements Cloneable{

    public static final String TAG = "SystemDataRecord";
    public static final String DATA_TEMP = "system_temp";
    public static final String DATA_FAN_SPEED = "fan_speed";
    public static final String DATA_BATTERY_VOLTAGE = "battery_voltage";
    public static final String DATA_BATTERY_CURRENT = "battery_current";

    public static final float TEMP_MIN = 3.0f;
    public static final float TEMP_RANGE = 3.0f;
    public static final float FAN_SPEED_MIN = 0.0f;
    public static final float FAN_SPEED_RANGE = 100.0f;
    public static final float BATTERY_VOLTAGE_MIN = 16.0f;
    public static final float BATTERY_VOLTAGE_RANGE = 12.0f;
    public static final float BATTERY_CUR_MIN = 0.0f;
    public static final float BATTERY_CUR_RANGE = 10.0f;
    /**
     * Counts the half floats only; the status word is handled separately.
     */
    public static final int SHORT_LEN = 5; //SystemDataRecord has 5 floats + status bitfield
    /**
     * Five 2-byte half floats plus the 2-byte status word: 5 * 2 + 2 = 12.
     */
    public static final int DATA_LEN = 12; //5 half floats + 2 byte status bitfield

    @Expose
    public float temp = 0;
    @Expose
    public float fanSpeed = 0;
    @Expose
    public float voltage = 0;
    public float current = 0;
    public float timeLeftHours = 10;
    public int batterySoc = 100;//battery State of Charge %

    public StatusBitfield statusBitfield = new StatusBitfield();

    public SystemDataRecord() {
        // The value passed in the range slot is min plus range, e.g. 3 + 3 = 6 for temperature and
        // 16 + 12 = 28 for battery voltage.
        addDataConfig(DATA_TEMP, 0, TEMP_MIN, TEMP_MIN + TEMP_RANGE);
        addDataConfig(DATA_BATTERY_VOLTAGE, 0, BATTERY_VOLTAGE_MIN, BATTERY_VOLTAGE_MIN + BATTERY_VOLTAGE_RANGE);
        addDataConfig(DATA_BATTERY_CURRENT, 0, BATTERY_CUR_MIN, BATTERY_CUR_MIN + BATTERY_CUR_RANGE);
        addDataConfig(DATA_FAN_SPEED, 0, FAN_SPEED_MIN, FAN_SPEED_MIN+FAN_SPEED_RANGE);
    }

    /**
     * Sets each single bit from 0 to 15 in turn and logs what it decodes to. For example, bit 9
     * (512) gives button status 512 >> 8 & 3 = 2, and bit 15 gives the negative short -32768,
     * which decodes to button status 0.
     */
    public static void testBitfield() {
        StatusBitfield bf = new StatusBitfield();
        for (int i = 0; i < 16; i++) {
            short n = (short)(1<<i);
            bf.setBitfield(n);
            StatusBitfield.checkBitfield(bf);
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy, so mDataConfig and mTimeManager still refer to the
        // same objects as the original.
        SystemDataRecord cloned = (SystemDataRecord) super.clone();
        cloned.setTimestampMs(getTimestampMs());
        // The clone gets its own StatusBitfield, so a later frame leaves the clone's status as it was.
        cloned.statusBitfield = new StatusBitfield();
        cloned.statusBitfield.setBitfield(statusBitfield.getBitfield());
        cloned.temp = temp;
        cloned.fanSpeed = fanSpeed;
        cloned.voltage = voltage;
        cloned.current = current;
        cloned.batterySoc = batterySoc;
        cloned.timeLeftHours = timeLeftHours;

        return cloned;
    }

    /**
     * Bit layout of the status word: bit 0 is left enabled, bit 1 left calibrated, bit 2 infrared,
     * bit 4 right enabled, bit 5 right calibrated, and bits 8 and 9 hold the button status.
     */
    public static class StatusBitfield {

        /**
         * These are the four values that getButtonStatus can return from its 2-bit field.
         */
        public static final int BUTTON_STATUS_INIT = 0;
        public static final int BUTTON_STATUS_ON = 1;
        public static final int BUTTON_STATUS_OFF = 2;
        public static final int BUTTON_STATUS_STOP = 3;

        //Motor state machine status bitfield const
        public static final short BITMASK_ENABLED_L = 1;
        public static final short BITMASK_CALIBRATED_L = 2;
        public static final short BITMASK_INFRA_RED = 4;

        public static final short BITMASK_ENABLED_R = 16;
        public static final short BITMASK_CALIBRATED_R = 32;


        public static final short BITMASK_BUTTON_STATUS = 3;
        public static final short BIT_OFFSET_BUTTON_STATUS = 8;

        private short bitfield = 0;

        public short getBitfield() {
            return bitfield;
        }
        public void setBitfield(short bitfield) {
            this.bitfield = bitfield;
        }

        public boolean isInfraRedOpen() {
            // The mask is a small positive value, so the AND gives either 0 or the mask and the >
            // 0 test works.
            return (bitfield & BITMASK_INFRA_RED) > 0;
        }

        public boolean isMotorEnabled() {
            return isMotorEnabled(YrApi.Packet.SIDE_LEFT) ||
                    isMotorEnabled(YrApi.Packet.SIDE_RIGHT);
        }

        public boolean isMotorEnabled(int side) {
            // Any side other than SIDE_LEFT is treated as right.
            int bitmask = side == YrApi.Packet.SIDE_LEFT ? BITMASK_ENABLED_L : BITMASK_ENABLED_R;
            return ((bitfield & bitmask) > 0);
        }

        public boolean isMotorCalibrated(int side) {
            int bitmask = side == YrApi.Packet.SIDE_LEFT ? BITMASK_CALIBRATED_L : BITMASK_CALIBRATED_R;
            return ((bitfield & bitmask) > 0);
        }

        public int getButtonStatus() {
            // Example: 0x0213 >> 8 = 2, and 2 & 3 = 2, which is BUTTON_STATUS_OFF. The 2-bit mask
            // also removes the sign bits that the arithmetic shift carries in for negative shorts.
            return ((bitfield>>BIT_OFFSET_BUTTON_STATUS) & BITMASK_BUTTON_STATUS);
        }

        public static String bitfieldToString(short bitfield) {
            // ByteBuffer defaults to big-endian, so the hex shows the high byte first, which is
            // the reverse of the byte order in the frame.
            ByteBuffer buffer = ByteBuffer.allocate(Short.BYTES);
            return BleUtils.bytesToHex(buffer.putShort(bitfield).array());
        }

        public static void checkBitfield(StatusBitfield statusBitfield) {
            boolean enabledL = statusBitfield.isMotorEnabled(YrApi.Packet.SIDE_LEFT);
            boolean calibratedL = statusBitfield.isMotorCalibrated(YrApi.Packet.SIDE_LEFT);
            boolean enabledR = statusBitfield.isMotorEnabled(YrApi.Packet.SIDE_RIGHT);
            boolean calibratedR = statusBitfield.isMotorCalibrated(YrApi.Packet.SIDE_RIGHT);
            int stat = statusBitfield.getButtonStatus();
            // Logs at verbose level: the hex word, then left enabled, left calibrated, right
            // enabled and right calibrated, then the button status.
            Log.v(TAG, "bitfield ["+ bitfieldToString(statusBitfield.getBitfield())+"]" +
                    " ["+enabledL+", "+calibratedL+", "+enabledR+", "+calibratedR+"]" +
                    " ["+stat+"]");
        }
    }

    public byte[] getByteArray() {
        // Frame layout: temp, voltage, current, timeLeftHours and fanSpeed as half floats at bytes
        // 0, 2, 4, 6 and 8, then the status word at bytes 10 and 11, all low byte first.
        ByteBuffer buffer = ByteBuffer.allocate(DATA_LEN);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        Half[] halfArr = new Half[SHORT_LEN];
        // Converting to Half rounds to the nearest half-precision value; magnitudes above 65504
        // become infinity.
        halfArr[0] = new Half(temp);
        halfArr[1] = new Half(voltage);
        halfArr[2] = new Half(current);
        halfArr[3] = new Half(timeLeftHours);
        halfArr[4] = new Half(fanSpeed);
        for (Half half : halfArr) {
            // halfValue gives the raw 16-bit encoding, not an integer conversion of the value.
            buffer.putShort(half.halfValue());
        }
        buffer.putShort(statusBitfield.getBitfield());

        return buffer.array();
    }

    @Override
    public void setFromByteArray(byte[] arr) {
        super.setFromByteArray(arr);
        Half[] halfs = new Half[SHORT_LEN];
        int idx = 0;

        for (int i = 0; i < SHORT_LEN; i++) {
            // Each pass copies two bytes and reads them low byte first. If the copy runs past the
            // end of arr, the missing bytes come back as zero, but a start index past the end
            // throws.
            short half = ByteBuffer.wrap(Arrays.copyOfRange(arr, idx, idx+2)).order(ByteOrder.LITTLE_ENDIAN).getShort();
            halfs[i] = new Half(half);
            idx+=2;
        }
        temp = halfs[0].floatValue();
        voltage = halfs[1].floatValue();
        current = halfs[2].floatValue();
        timeLeftHours = halfs[3].floatValue();
        fanSpeed = halfs[4].floatValue();


        // The status word sits in bytes 10 and 11, right after the fifth half float.
        statusBitfield.setBitfield(ByteBuffer.wrap(Arrays.copyOfRange(arr, idx, idx+2)).order(ByteOrder.LITTLE_ENDIAN).getShort());

        //TODO support battery State of Charge %
        batterySoc = 100;
    }

    @Override
    public String toString() {
        // Prints four values to one decimal place; timeLeftHours and the status word are not
        // included.
        return YrConstants.floatArrayToString(new float[]{temp, voltage, current, fanSpeed},
                "temp, voltage, cur, fan speed:", DecimalPoint.ONE);
    }

}
