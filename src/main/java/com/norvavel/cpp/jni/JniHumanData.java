package com.norvavel.cpp.jni;

import com.norvavel.cpp.app.data.streaming.DataContainer;

public class JniHumanData
{
    private DataContainer mDataContainer;
    /**
     * getCodes returns this array itself, so writes to the returned array change these codes.
     */
    private final int[] codes = new int[12];
    long mTimestamp = -1;

    public JniHumanData(DataContainer dataContainer)
    {
        this.mDataContainer = dataContainer;
    }

    public DataContainer getDataContainer()
    {
        return mDataContainer;
    }
    
    /**
     * @param LEFT_RIGHT    Left is 0, Right is 1
     * @param UPPER_LOWER   Upper is 1, Lower is 0
     * @param axis          0-x, 1-y, 2-z
     */
    public float getAccel(int LEFT_RIGHT, int UPPER_LOWER, int axis)
    {
        return mDataContainer.legData[LEFT_RIGHT].imu[UPPER_LOWER].accelArray[axis];
    }

    /**
     * @param LEFT_RIGHT    Left is 0, Right is 1
     * @param UPPER_LOWER   Upper is 1, Lower is 0
     * @param axis          0-x, 1-y, 2-z
     */
    public float getGyro(int LEFT_RIGHT, int UPPER_LOWER, int axis)
    {
        return mDataContainer.legData[LEFT_RIGHT].imu[UPPER_LOWER].gyroArray[axis];
    }

    public int[] getCodes()
    {
        return codes;
    }

    public int getCode(int leftRightUpperLower)
    {
        return codes[leftRightUpperLower];
    }

    /**
     * get current timestamp in seconds.
     */
    public float getTimestamp()
    {
        // Milliseconds to seconds, e.g. 12345 ms gives 12.345 s; the float keeps fewer digits for
        // large values.
        return (float) (getTimestampMs() / 1000.);
    }

    /**
     * get current timestamp in milliseconds.
     */
    public long getTimestampMs()
    {
        // Time comes from legData[1] only; the first value read is latched as the session start.
        long result = mDataContainer.legData[1].getTimestampMs();

        if (mTimestamp == -1) mTimestamp = result;

        return result;
    }

    /**
     * get current timestamp mod with the value when session started
     */
    public long getTimestampModMs()
    {
        // getTimestampMs runs before mTimestamp is read, so the first call returns 0, not a
        // negative offset.
        return getTimestampMs() - mTimestamp;
    }

    /**
     * get current timestamp mod with the value when session started
     */
    public float getTimestampModSeconds()
    {
        return (float) (getTimestampModMs() / 1000.);
    }



}
