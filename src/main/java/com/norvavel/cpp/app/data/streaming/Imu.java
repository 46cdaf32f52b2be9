/*
 * Holds one IMU's gyro, accel and angle readings as three-axis arrays, plus scalar copies of the
 * single values. Axis 2 of the arrays is mirrored into the scalars, and set() writes only the
 * scalars. Only the two arrays marked with Expose are picked up by Gson's expose filtering.
 */
package com.norvavel.cpp.app.data.streaming;

import com.google.gson.annotations.Expose;
import com.norvavel.cpp.YrConstants;
import com.norvavel.cpp.lib.utils.DecimalPoint;

public class Imu {
    @Expose
    public float[] gyroArray;
    @Expose
    public float[] accelArray;

    public float[] angleArray;
    public float angle = 0.0f;
    public float accel = 0.0f;
    public float gyro = 0.0f;

    public Imu() {
        init();
    }

    /**
     * Copies only the three axis arrays; the scalar angle, accel and gyro of the new Imu stay at
     * zero.
     */
    public Imu(Imu masterImu) {
        init();
        for (int i = 0; i < 3; i++) {
            gyroArray[i] = masterImu.gyroArray[i];
            accelArray[i] = masterImu.accelArray[i];
            angleArray[i] = masterImu.angleArray[i];
        }
    }

    private void init() {
        gyroArray = new float[3];
        accelArray = new float[3];
        angleArray = new float[3];
    }

    public void set(short angleIn, short gyroIn, short accelIn) {
        angle = YrApi.convertToFloat(angleIn);
        accel = YrApi.convertToFloat(accelIn);
        // The gyro value is scaled down by ten after conversion, while angle and accel are not.
        gyro = YrApi.convertToFloat(gyroIn) / 10.0f;
    }

    public void setZero() {
        for (int i = 0; i < 3; i++) {
            setAxisValues(i, 0.0f, 0.0f, 0.0f);
        }
    }

    @Override
    public String toString() {
        // Only accel and gyro are printed, to seven decimals; angles are left out.
        String str = YrConstants.floatArrayToString(accelArray, "accel", DecimalPoint.SEVEN) + " ";
        str += YrConstants.floatArrayToString(gyroArray, "gyro", DecimalPoint.SEVEN);
        return str;
    }

    public void setAxisValues(int axis, float gyroIn, float accelIn) {
        // The angle of this axis is reset to zero.
        setAxisValues(axis, gyroIn, accelIn, 0.0f);
    }

    public void setAxisValues(int axis, float gyroIn, float accelIn, float angleIn) {
        // Axes 3 and above are ignored without notice; a negative axis throws
        // ArrayIndexOutOfBoundsException.
        if (axis >= 3) {
            return;
        }
        gyroArray[axis] = gyroIn;
        accelArray[axis] = accelIn;
        angleArray[axis] = angleIn;
        // Axis 2 is mirrored into the scalar fields
        if (axis == 2) {
            gyro = gyroIn;
            accel = accelIn;
            angle = angleIn;
        }
    }

}
