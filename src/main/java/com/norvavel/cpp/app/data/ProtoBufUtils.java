/*
 * Decodes the packed raw fields of streaming packets into readable protobuf fields: motor and IMU
 * values stored as little-endian half-float bytes, battery millivolts and milliamperes, and motor,
 * calibration and main board state bitfields. fixCommPacket is the entry point that applies these
 * conversions to one CommPacket. It also merges the packet's system state into a caller-owned
 * builder that persists across calls, seeded by initializeSystemState, and then stores a decoded
 * copy of it in the packet. The mock builders write values in the same raw byte layout the
 * decoders read, so mock packets can travel the same decode path. The rest are small helpers for
 * bit lists, enum names and JSON.
 */
package com.norvavel.cpp.app.data;

import android.util.Half;
import android.util.Log;

import com.google.gson.Gson;
import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.norvavel.cpp.YrConstants;
import com.norvavel.cpp.app.data.streaming.LegDataRecord;
import com.norvavel.cpp.lib.extend.LoggerKt;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** Utility functions for the ProtoBuf package */
public class ProtoBufUtils {
    public static final String TAG = "ProtoBufUtils";

    /** Convert MotorPacket's motor array into half values */
    public static ProtoBuf.Motor convertMotorByteArray(ProtoBuf.Motor motorIn) {
        // Returned unchanged when motor_vals is empty, so a motor that already carries decoded
        // fields passes through untouched.
        ProtoBuf.Motor motorOut = motorIn; // Default value

        if (motorIn.getMotorVals().size() > 0) {
            int offset = 0;
            ByteString motorBytes = motorIn.getMotorVals();
            byte[] motorByteArray = motorBytes.toByteArray();
            // Each half takes two bytes, and an odd trailing byte is dropped by the integer
            // division; 8 bytes give 4 halves.
            Half[] motorHalfArray = new Half[motorByteArray.length / 2];

            for (int i = 0; i < motorHalfArray.length; i++) {
                int hOffset = offset + 2 * i;
                byte[] hBytes = Arrays.copyOfRange(motorByteArray, hOffset, hOffset + 2);
                // Little-endian: bytes {0x00, 0x3C} read as short 0x3C00, the half-precision bit
                // pattern for 1.0.
                Half h = new Half(ByteBuffer.wrap(hBytes).order(ByteOrder.LITTLE_ENDIAN).getShort());
                motorHalfArray[i] = h;
            }
            // Needs at least 8 bytes, because the first four halves are read in the order
            // position, velocity, current, positionRequested; fewer leave the array too short and
            // the indexing throws. A fresh builder is used, so the raw bytes are not carried into
            // the result.
            motorOut = ProtoBuf.Motor.newBuilder()
                    .setPosition(motorHalfArray[0].floatValue())
                    .setVelocity(motorHalfArray[1].floatValue())
                    .setCurrent(motorHalfArray[2].floatValue())
                    .setPositionRequested(motorHalfArray[3].floatValue())
                    .buildPartial();
        }

        return motorOut;
    }

    /** Convert MotorPacket byte array into half values */
    public static ProtoBuf.MotorPacket convertMotorPacket(ProtoBuf.MotorPacket motorPacketIn) {
        // A new builder is used, so only the converted motors, each decoded on its own, end up in
        // the returned packet.
        ProtoBuf.MotorPacket.Builder motorPacketBuilder = ProtoBuf.MotorPacket.newBuilder();
        for(int i = 0; i < motorPacketIn.getMotorCount(); i++) {
            motorPacketBuilder.addMotor(convertMotorByteArray(motorPacketIn.getMotor(i)));
        }
        return motorPacketBuilder.buildPartial();
    }

    /** Convert LegBoard's byte array into half values */
    public static ProtoBuf.LegBoard convertLegBoardByteArray(ProtoBuf.LegBoard legBoardIn) {
        // Returned unchanged when imu_vals is empty.
        ProtoBuf.LegBoard legBoardOut = legBoardIn; // Default value

        if (legBoardIn.getImuVals().size() > 0) {
            int offset = 0;
            ByteString imuBytes = legBoardIn.getImuVals();
            byte[] imuByteArray = imuBytes.toByteArray();
            Half[] imuHalfArray = new Half[imuByteArray.length / 2];

            // Convert values to half
            for (int i = 0; i < imuHalfArray.length; i++) {
                int hOffset = offset + 2 * i;
                byte[] hBytes = Arrays.copyOfRange(imuByteArray, hOffset, hOffset + 2);
                Half h = new Half(ByteBuffer.wrap(hBytes).order(ByteOrder.LITTLE_ENDIAN).getShort());
                imuHalfArray[i] = h;
            }

            // Convert to protobuf IMU's
            List<ProtoBuf.Imu> imuList = new ArrayList<>();
            // One IMU per 12 bytes (six halves): 24 bytes give two IMUs, and leftover bytes short
            // of 12 are ignored.
            for (int i = 0; i < (imuByteArray.length / 12); i++) {
                List<Float> accelList = new ArrayList<>();
                List<Float> gyroList = new ArrayList<>();
                // imuOffset counts halves, not bytes: IMU 1 starts at half 6.
                int imuOffset = i * 3 * 2; // 3 axis * 2 vectors (gyro, accel)

                for (int j = 0; j < 3; j++) { // Iterate over XYZ axis
                    // Within each six-half group gyro comes first and accel sits 3 later; IMU 0
                    // reads gyro from halves 0 to 2 and accel from 3 to 5.
                    gyroList.add(imuHalfArray[imuOffset + j + 0].floatValue());
                    accelList.add(imuHalfArray[imuOffset + j + 3].floatValue());
                }
                imuList.add( ProtoBuf.Imu.newBuilder()
                        .addAllGyro(gyroList)
                        .addAllAccel(accelList)
                        .buildPartial()
                );
            }

            // Only the load cell and the decoded IMUs are copied into the new message; other
            // LegBoard fields are not.
            legBoardOut = ProtoBuf.LegBoard.newBuilder()
                    .setLoadCell(legBoardIn.getLoadCell())
                    .addAllImu(imuList)
                    .buildPartial();
        }
        return legBoardOut;
    }

    /** Return the index (position) of the N'th instance of a substring in a string*/
    public static int ordinalIndexOf(String str, String substr, int n) {
        // n counts from 1, and n of 1 or less returns the first match. Trace for "A_B_C", "_", 2:
        // pos starts at 1, one loop step moves it to 3, result 3. Returns -1 when there are fewer
        // than n matches.
        int pos = str.indexOf(substr);
        while (--n > 0 && pos != -1) pos = str.indexOf(substr, pos + 1);
        return pos;
    }

    /** Return the part of a protobuf enumeration name after the N'th underscore, with the remaining underscores
     * replaced by spaces. */
    public static String getEnumElementName(String enumFullname, int underscores) {
        // With fewer underscores than asked, ordinal is -1 and substring(0) keeps the whole name.
        // Example "STATE_MOTOR_OVER_TEMP" with 2: second underscore at 11, result "OVER TEMP".
        int ordinal = ordinalIndexOf(enumFullname, "_", underscores);
        return enumFullname.substring(ordinal + 1).replace("_", " ");
    }

    /** Return a list of bit indices that are zero. Length indicates the length of the bitfield i.e. the relative bit
     * base. For example, 0b1101 with bitBase of 4 will return 1 as being an unset bit.
     * Note that bit 0 is never checked, so it is omitted from the list. */
    public static ArrayList<Integer> getUnsetBits(int bitField, int bitBase) {
        ArrayList<Integer> retValue = new ArrayList<>();
        // Skip zeroth bit
        for (int i = 1; i < bitBase; i++) {
            int mask = 1 << i;
            boolean isSet = (bitField & mask) == mask;
            if (!isSet) {
                retValue.add(i);
            }
        }
        // Logs on every call; %8X pads the hex value to eight characters with spaces.
        LoggerKt.logv("getUnsetBits [" + String.format("%8X", bitField) + "] [" + retValue.toString() + "]");
        return retValue;
    }

    /** Return a list of enumerated bit names (with the "BIT_" prefix removed).
     *  Primarily for use with error codes. */
    public static <T extends MessageLite> ArrayList<String> getErrorNamesFromBits(ArrayList<Integer> bitNumbers, T specificType) {
        ArrayList<String> retValue = new ArrayList<>();
        for (int i = 0; i < bitNumbers.size(); i++) {
            int bitNumber = bitNumbers.get(i);
            String name = null;
            try {
                // Matches on the runtime class of the given message, so only DiagnosticLeg and
                // DiagnosticMainBoard produce names; any other type gives an empty list.
                if (specificType.getClass() == ProtoBufApi.DiagnosticLeg.getDefaultInstance().getClass()) {
                    // forNumber returns null for a number the enum lacks, so name() throws a
                    // NullPointerException that is caught below and that bit is skipped.
                    ProtoBufApi.DiagnosticLeg.Bits bit = ProtoBufApi.DiagnosticLeg.Bits.forNumber(bitNumber);
                    name = bit.name();
                } else if (specificType.getClass() == ProtoBufApi.DiagnosticMainBoard.getDefaultInstance().getClass()) {
                    ProtoBufApi.DiagnosticMainBoard.Bits bit = ProtoBufApi.DiagnosticMainBoard.Bits.forNumber(bitNumber);
                    name = bit.name();
                }
            } catch (NullPointerException e) {
                Log.v(TAG, "getErrorNamesFromBits [" + e.toString() + "]");
            }

            if (name != null) {
                // replace removes every "BIT_" in the name, not only a leading one.
                name = name.replace("BIT_", "");
                retValue.add(name);
            }
        }

        return retValue;
    }

    /** Convert LegBoardPacket's ByteString into array of half values. */
    public static ProtoBuf.LegBoardPacket convertLegBoardPacket(ProtoBuf.LegBoardPacket legBoardPacketIn) {
        // Each leg board is decoded by convertLegBoardByteArray; only the converted boards go into
        // the new packet.
        ProtoBuf.LegBoardPacket.Builder message = ProtoBuf.LegBoardPacket.newBuilder();
        for (int i = 0; i < legBoardPacketIn.getLegBoardCount(); i++) {
            message.addLegBoard(convertLegBoardByteArray(legBoardPacketIn.getLegBoard(i)));
        }
        return message.buildPartial();
    }

    /** Convert a LegBoardPacket into a list of LegDataRecords, one per leg board. */
    public static List<LegDataRecord> convertLegBoardPacketToLegDataList(ProtoBuf.LegBoardPacket legBoardPacketIn) {
        List<LegDataRecord> retValue = new ArrayList<>();
        for (int i = 0; i < legBoardPacketIn.getLegBoardCount(); i++) {
            ProtoBuf.LegBoard legBoard = legBoardPacketIn.getLegBoard(i);

            // Initialize and convert leg data
            LegDataRecord legData = new LegDataRecord(i);
            legData.setFromProtoBuf(legBoard, null);

            retValue.add(legData);
        }
        return retValue;
    }

    /** Creates a mock streaming CommPacket with basic waveforms for development's sake. */
    public static ProtoBuf.CommPacket createMockCommPacket() {

        // Each block fills one sub-packet from a sine of the current time, so repeated calls give
        // a moving signal.
        ProtoBuf.CommPacket.Builder builder = ProtoBuf.CommPacket.newBuilder();
        {
            int period = 1000; // msec
            // The argument advances one radian per 1000 ms, so this wave repeats about every 6.28
            // s and swings between -3 and 3.
            float amplitude = (float) Math.sin(YrConstants.millis() / (double) period) * 3.0f;
            // Raw mode packs the values as half-float bytes, the layout convertMotorPacket
            // decodes, so fixCommPacket can handle this mock like any raw packet.
            boolean useRaw = true;
            ProtoBuf.MotorPacket mockStream = ProtoBufUtils.createMotorPacketMock(
                    amplitude * 1.0f, // position
                    amplitude * 1.0f, // velocity
                    amplitude * 1.0f, // current
                    amplitude * 1.0f, // positionRequested
                    useRaw);
            builder.setMotorPacket(mockStream);
        }

        {
            int amplitude = 10;
            int offset = 50;
            int period = 1000; // msec
            // millis * PI / 1000 completes a cycle every 2000 ms; loadCell = round(s * 10 + 50)
            // stays within 40 to 60, e.g. s = 0.5 gives 55. Gyro swings by 0.4 and accel by 0.8
            // around zero.
            float amplitudeOffset = (float) Math.sin(YrConstants.millis() * Math.PI / period);
            int loadCell = Math.round(amplitudeOffset * amplitude + offset);
            float gyroValue = 0.4f * amplitudeOffset + 0.0f;
            float accelValue = 0.8f * amplitudeOffset + 0.0f;
            boolean useRaw = true;
            ProtoBuf.LegBoardPacket mockStream = ProtoBufUtils.createLegBoardPacketMock(
                    loadCell,
                    gyroValue,
                    accelValue,
                    useRaw);
            builder.setLegBoardPacket(mockStream);
        }

        {
            // One shared factor drives every battery and thermal value: voltage 24.3 to 24.7,
            // current -2 to 2, soc 40 to 60, fan speed 20 to 80.
            float amplitudeFactor = (float) Math.sin(YrConstants.millis() / 1000.0);

            float packVoltage = 24.5f + 0.2f * amplitudeFactor;
            float packCurrent = 0.0f + 2.0f * amplitudeFactor;
            int soc = Math.round(50f + 10f * amplitudeFactor);
            float temperatureCase = 23.5f + 0.1f * amplitudeFactor;
            // Both temperatures round a case value between 23.4 and 23.6, so each is 23 or 24.
            int temperatureThermistor = Math.round(temperatureCase);
            int temperatureHeatSink = Math.round(temperatureCase);
            int fanSpeed = Math.round(50f + 30f * amplitudeFactor);

            // Voltage and current are set directly in volts and amperes; the mV and mA fields stay
            // zero, so convertBatteryPacket leaves them as they are.
            ProtoBuf.BatteryPacket packet = ProtoBuf.BatteryPacket.newBuilder()
                    .setVoltage(packVoltage)
                    .setCurrent(packCurrent)
                    .setSoc(soc)
                    .buildPartial();
            builder.setBatteryPacket(packet);

            ProtoBuf.ThermalPacket packetLeft = ProtoBuf.ThermalPacket.newBuilder()
                    .setTempThermistor(temperatureThermistor)
                    .setTempHeatSink(temperatureHeatSink)
                    .setFanSpeed(fanSpeed)
                    .buildPartial();
            builder.setThermalPacketLeft(packetLeft);
        }

        {
            ProtoBuf.StatusBitfield bits = ProtoBuf.StatusBitfield.newBuilder()
                    .setBitfield(0b0000001111111111)
                    .build();
            builder.setStatusBitfield(bits);
        }

        return builder.buildPartial();
    }

    public static String getLegBoardPacketAsJson(ProtoBuf.LegBoardPacket legBoardPacket) {
        Gson gson = new Gson();
        // Gson reads the generated class's fields by reflection, so keys are those internal field
        // names; convertToJsonObject shows the cleanup they need.
        return gson.toJson(
                legBoardPacket
        );
    }

    public static <T extends MessageLite> JSONObject convertToJsonObject(T message) {
        JSONObject json = null;
        try {
            // Any JSONException during parsing or rewriting makes the method return null.
            String retValue = new Gson().toJson(
                    message
            );
            json = new JSONObject(retValue);

            // Remove forbidden keys
            json.remove("memoizedSerializedSize");
            json.remove("memoizedHashCode");
            json.remove("unknownFields");

            // Fix keys: generated protobuf field names end with an underscore
            Iterator<String> keys = json.keys();
            // Keys are copied into a list first, so the put and remove below do not run while the
            // object's own key iterator is in use.
            ArrayList<String> originalKeys = new ArrayList<>();
            while (keys.hasNext()) {
                originalKeys.add(keys.next());
            }
            for(String key: originalKeys){
                // Remove the last character of the key (underscore)
                json.put(key.substring(0, key.length() - 1), json.get(key));
                json.remove(key);
            }

        } catch (JSONException e) {
            return null;
        }

        return json;
    }

    /** Return a value describing the robot's calibration state: 4 while calibrating, 8 when both motors are
     * calibrated, 2 otherwise. */
    public static int getSystemStateBitfield(ProtoBuf.SystemState systemStatePacket) {
        // The default 2 is kept when no motor is calibrating and at least one is not calibrated;
        // index 0 of each array is the left motor, index 1 the right.
        int bitField = 2;
        boolean isCalibrating[] = new boolean[]{false, false};
        boolean isCalibrated[] = new boolean[]{false, false};

        // First convert state to internal-use systemState packet
        ProtoBuf.SystemState fixedState = convertSystemState(systemStatePacket);

        for (int i = 0; i < 2; i++) {
            ProtoBuf.MotorState motorState = null;
            if (i == 0) motorState = fixedState.getMotorStateLeft();
            else motorState = fixedState.getMotorStateRight();

            // Stored phases are the raw value plus 1, so subtracting 1 gives the raw 3-bit value 0
            // to 7; calibrating means raw 1 to 4. Example: calibration bitfield 0b0110 gives raw
            // 3, stored 4, back to 3, calibrating.
            int homingPhase = motorState.getCalibrationState().getHomingPhase() - 1;
            isCalibrating[i] = (homingPhase > 0 && homingPhase < 5); // Homing phase must be valid
            isCalibrated[i] = (motorState.getCalibrated() == 2); // 2 means TRUE
        }

        // Calibrating wins: if either motor is calibrating the result is 4, even when both also
        // report calibrated.
        if (isCalibrating[0] || isCalibrating[1]) {
            bitField = 4;
        } else if (isCalibrated[0] && isCalibrated[1]) {
            bitField = 8;
        }

        return bitField;
    }

    public static String getMotorPacketAsJson(ProtoBuf.MotorPacket motorPacket) {
        Gson gson = new Gson();
        return gson.toJson(
                motorPacket
        );
    }

    public static boolean isBitSet(int value, int bit) {
        // bit is expected in 0 to 31; value 0b1010 with bit 1 uses mask 2 and returns true.
        int bitMask = 1 << bit;
        return ((value & bitMask) == bitMask);
    }

    /** Convert a BatteryPacket's millivolt and milliampere values into volts and amperes. */
    private static ProtoBuf.BatteryPacket convertBatteryPacket(ProtoBuf.BatteryPacket inps) {
        // The builder starts as a copy of the input, so fields not converted here are kept.
        ProtoBuf.BatteryPacket.Builder batteryPacket = ProtoBuf.BatteryPacket.newBuilder(inps);

        // A zero reading counts as absent and leaves voltage as it was. 24500 mV becomes 24.5 V
        // and the mV field is cleared, so running the conversion again does not repeat it.
        if (inps.getVoltageMv() != 0) {
            batteryPacket.setVoltage((float) inps.getVoltageMv() / 1000.0f);
            batteryPacket.clearVoltageMv();
        }
        if (inps.getCurrentMa() != 0) {
            batteryPacket.setCurrent((float) inps.getCurrentMa() / 1000.0f);
            batteryPacket.clearCurrentMa();
        }
        return batteryPacket.buildPartial();
    }

    /** Decode a MotorState's bitfields into enum values. */
    private static ProtoBuf.MotorState convertMotorState(ProtoBuf.MotorState inms, boolean mergeWithExisting) {
        ProtoBuf.MotorState.Builder motorState = null;
        // With merging, every input field, raw bitfield included, is copied before decoding;
        // without it, only the decoded fields are set.
        if (mergeWithExisting) motorState = ProtoBuf.MotorState.newBuilder(inms);
        else motorState = ProtoBuf.MotorState.newBuilder();

        if (inms.hasCalibrationState()) {
            ProtoBuf.CalibrationState calState = inms.getCalibrationState();
            ProtoBuf.CalibrationState.Builder calStateTmp = ProtoBuf.CalibrationState.newBuilder();

            int value = calState.getBitfield();
            // Bits 1 to 3 hold the homing phase and bits 4 to 7 the stop phase, each stored plus
            // 1. Example 0x36 (0011_0110): phase 3, stop phase 3, stored as 4 and 4.
            int homingPhase = (value & 0b0000_1110) >> 1; // Homing phase is an enumeration
            int homingStopPhase = (value & 0b1111_0000) >> 4;
            calStateTmp.setHomingPhase(homingPhase + 1);
            calStateTmp.setHomingStopPhase(homingStopPhase + 1);
            motorState.setCalibrationState(calStateTmp.buildPartial());
        }

        int value = inms.getBitfield();
        // Bit 1 is enabled, bit 2 calibrated, bits 4 to 7 app state, bits 8 to 11 comm state; bit
        // 0 is not read. Example 0x236: enabled, calibrated, app 3, comm 2, stored as 4 and 3,
        // booleans as 2.
        boolean isEnabled = (value & 0b010) > 0;
        int appState = (value & 0b0000_1111_0000) >> 4;
        int commState = (value & 0b1111_0000_0000) >> 8;
        boolean isCalibrated = (value & 0b100) > 0;

        motorState.setCalibrated(isCalibrated ? 2 : 1); // For a bitfield of 0, this is 1.
        motorState.setEnabled(isEnabled ? 2 : 1);
        motorState.setAppState(appState + 1);
        motorState.setCommState(commState + 1);
        return motorState.buildPartial();
    }

    private static ProtoBuf.SystemState convertSystemState(ProtoBuf.SystemState inss) {
        // Starting from a copy keeps fields such as charging that this method does not decode.
        ProtoBuf.SystemState.Builder systemState = ProtoBuf.SystemState.newBuilder(inss);

        if (inss.hasMainBoardState()) {
            int value = inss.getMainBoardState().getBitfield();
            // Bits 8 and 9 give a button status of 0 to 3; the new MainBoardState holds only that
            // value, not the raw bitfield.
            int buttonStatus = (value & 0b0000_0011_0000_0000) >> 8;
            ProtoBuf.MainBoardState.Builder mainBoardState = ProtoBuf.MainBoardState.newBuilder()
                    .setButtonStatus(buttonStatus);
            systemState.setMainBoardState(mainBoardState.buildPartial());
        }

        if (inss.hasMotorStateLeft()) {
            // Merging keeps the motor's raw bitfield next to the decoded fields.
            systemState.setMotorStateLeft(convertMotorState(inss.getMotorStateLeft(), true));
        }

        if (inss.hasMotorStateRight()) {
            systemState.setMotorStateRight(convertMotorState(inss.getMotorStateRight(), true));
        }

        return systemState.buildPartial();
    }

    /** Initialize an empty systemState builder with zeroed bitfields, primarily for use in merging systemState
     * packets. */
    public static ProtoBuf.SystemState.Builder initializeSystemState() {
        // Each part gets bitfield 0 so that every has check in convertSystemState is true and all
        // three are decoded; a zero motor bitfield decodes to calibrated and enabled 1 and both
        // states 1.
        ProtoBuf.SystemState.Builder systemState = ProtoBuf.SystemState.newBuilder();

        ProtoBuf.MainBoardState mb = ProtoBuf.MainBoardState.newBuilder()
                .setBitfield(0)
                .buildPartial();
        systemState.setMainBoardState(mb);

        ProtoBuf.MotorState ml = ProtoBuf.MotorState.newBuilder()
                .setBitfield(0)
                .buildPartial();
        systemState.setMotorStateLeft(ml);

        ProtoBuf.MotorState mr = ProtoBuf.MotorState.newBuilder()
                .setBitfield(0)
                .buildPartial();
        systemState.setMotorStateRight(mr);

        // The builder, not a built message, is returned because fixCommPacket keeps writing into
        // it packet after packet.
        return systemState;
    }

    /** Convert the raw fields of a CommPacket into their decoded form and merge in the system state. */
    public static ProtoBuf.CommPacket fixCommPacket(ProtoBuf.CommPacket commPacketIn,
                                                    ProtoBuf.SystemState.Builder systemStateBuilder) {

        // Each raw sub-packet present in the input is replaced by its decoded form; everything
        // else is copied unchanged.
        ProtoBuf.CommPacket.Builder commPacket = ProtoBuf.CommPacket.newBuilder(commPacketIn);
        if (commPacketIn.hasLegBoardPacket()) {
            ProtoBuf.LegBoardPacket legBoardPacket = convertLegBoardPacket(commPacketIn.getLegBoardPacket());
            commPacket.clearLegBoardPacket();
            commPacket.setLegBoardPacket(legBoardPacket);
        }

        if (commPacketIn.hasMotorPacket()) {
            ProtoBuf.MotorPacket motorPacket = convertMotorPacket(commPacketIn.getMotorPacket());
            commPacket.clearMotorPacket();
            commPacket.setMotorPacket(motorPacket);
        }

        if (commPacketIn.hasBatteryPacket()) {
            ProtoBuf.BatteryPacket batteryPacket = convertBatteryPacket(commPacketIn.getBatteryPacket());
            commPacket.clearBatteryPacket();
            commPacket.setBatteryPacket(batteryPacket);
        }

        // Merge the received system state into the accumulated one
        if (systemStateBuilder != null) {
            if (commPacketIn.hasSystemState()) {
                ProtoBuf.SystemState systemState = commPacketIn.getSystemState();

                if (systemState.hasMainBoardState()) {
                    systemStateBuilder.setMainBoardState(systemState.getMainBoardState());
                }
                if (systemState.hasMotorStateLeft()) {
                    systemStateBuilder.setMotorStateLeft(systemState.getMotorStateLeft());
                }
                if (systemState.hasMotorStateRight()) {
                    systemStateBuilder.setMotorStateRight(systemState.getMotorStateRight());
                }
                systemStateBuilder.setCharging(systemState.getCharging());
            }
            ProtoBuf.SystemState newSystemState = ProtoBufUtils.convertSystemState(systemStateBuilder.buildPartial());
            commPacket.setSystemState(newSystemState);
        }

        return commPacket.buildPartial();
    }

    /**
     * Remove the high bandwidth data from a CommPacket (such as motor and legboard
     * data).
     *
     * @param commPacketIn The CommPacket to remove high bandwidth data from.
     */
    public static ProtoBuf.CommPacket removeHighBandwidthData(ProtoBuf.CommPacket commPacketIn) {
        // Clears the leg board and motor packets only; every other field is copied from the input.
        ProtoBuf.CommPacket.Builder commPacket = ProtoBuf.CommPacket.newBuilder(commPacketIn);
        commPacket.clearLegBoardPacket();
        commPacket.clearMotorPacket();
        return commPacket.buildPartial();

    }

    public static ProtoBuf.CommPacket addSessionMetadataToCommPacket(ProtoBuf.CommPacket commPacket, ProtoBuf.SessionMetadata metadata) {
        // Replaces any session metadata already in the packet.
        return ProtoBuf.CommPacket.newBuilder(commPacket).setSessionMetadata(metadata).buildPartial();
    }

    /**
     * Creates a MotorPacket instance with the given motor values for both motors.
     * 
     * @param position          Motor position value to initialize both motors with.
     * @param velocity          Motor velocity value to initialize both motors with.
     * @param current           Motor current value to initialize both motors with.
     * @param positionRequested Requested motor position value to initialize both
     *                          motors with.
     * @param useRaw            Whether to use raw bytes for motor values.
     * 
     * @return A mocked MotorPacket instance.
     */
    public static ProtoBuf.MotorPacket createMotorPacketMock(float position, float velocity, float current, float positionRequested, boolean useRaw) {
        ProtoBuf.MotorPacket.Builder updatedMotorPacketStream = ProtoBuf.MotorPacket.newBuilder();
        // Both motors receive identical values.
        for (int i = 0; i < 2; i++) {
            if (useRaw) {
                // Eight bytes: four little-endian halves in the order convertMotorByteArray reads
                // them.
                ByteBuffer bb = ByteBuffer.allocate(Short.BYTES * 4).order(ByteOrder.LITTLE_ENDIAN);
                Half[] motorVals = new Half[] {
                        new Half(position),
                        new Half(velocity),
                        new Half(current),
                        new Half(positionRequested)
                };
                for (Half val : motorVals) {
                    bb.putShort(val.halfValue());
                }
                ProtoBuf.Motor motor = ProtoBuf.Motor.newBuilder()
                        .setMotorVals(ByteString.copyFrom(bb.array()))
                        .buildPartial();
                updatedMotorPacketStream.addMotor(motor);
            } else {
                ProtoBuf.Motor motor = ProtoBuf.Motor.newBuilder()
                        .setPosition(position)
                        .setVelocity(velocity)
                        .setCurrent(current)
                        .setPositionRequested(positionRequested)
                        .buildPartial();
                updatedMotorPacketStream.addMotor(motor);
            }
        }
        return updatedMotorPacketStream.buildPartial();
    }

    /**
     * Creates a LegBoardPacket instance with the given loadCell, gyro and accel
     * values for both legs.
     * 
     * @param loadCell Load cell value to initialize both legs with.
     * @param gyro     Gyro value to initialize both legs with.
     * @param accel    Accel value to initialize both legs with.
     * @param useRaw   Whether to use raw bytes for IMU values.
     * 
     * @return A mocked LegBoardPacket instance.
     */
    public static ProtoBuf.LegBoardPacket createLegBoardPacketMock(int loadCell, float gyro, float accel, boolean useRaw) {
        List<ProtoBuf.LegBoard> updatedLegBoardList = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            if (useRaw) {
                // Twelve halves, 24 bytes, form two IMUs; j + k * 3 fills halves 0 to 2 with gyro,
                // 3 to 5 accel, 6 to 8 gyro and 9 to 11 accel, the layout convertLegBoardByteArray
                // expects.
                ByteBuffer bb = ByteBuffer.allocate(12 * Short.BYTES).order(ByteOrder.LITTLE_ENDIAN);
                Half[] imuVals = new Half[12];
                for (int j = 0; j < 3; j++) { // 3 axis values per vector
                    imuVals[j + 0 * 3] = new Half(gyro);
                    imuVals[j + 1 * 3] = new Half(accel);
                    imuVals[j + 2 * 3] = new Half(gyro);
                    imuVals[j + 3 * 3] = new Half(accel);
                }
                for (Half val : imuVals) {
                    bb.putShort(val.halfValue());
                }
                ProtoBuf.LegBoard legBoard = ProtoBuf.LegBoard.newBuilder()
                        .setLoadCell(loadCell)
                        .setImuVals(ByteString.copyFrom(bb.array()))
                        .buildPartial();
                updatedLegBoardList.add(legBoard);
            } else {
                List<ProtoBuf.Imu> updatedImuList = new ArrayList<>();
                // The decoded form builds the same shape directly: two IMUs per leg board, three
                // axes each.
                for (int j = 0; j < 2; j++) {
                    List<Float> accelList = new ArrayList<>();
                    List<Float> gyroList = new ArrayList<>();
                    for (int k = 0; k < 3; k++) {
                        accelList.add(accel);
                        gyroList.add(gyro);
                    }
                    ProtoBuf.Imu imu = ProtoBuf.Imu.newBuilder()
                            .addAllAccel(accelList)
                            .addAllGyro(gyroList)
                            .buildPartial();
                    updatedImuList.add(imu);
                }
                ProtoBuf.LegBoard legBoard = ProtoBuf.LegBoard.newBuilder()
                        .setLoadCell(loadCell)
                        .addAllImu(updatedImuList)
                        .buildPartial();
                updatedLegBoardList.add(legBoard);
            }
        }

        return ProtoBuf.LegBoardPacket.newBuilder()
                .addAllLegBoard(updatedLegBoardList)
                .buildPartial();
    }
}
