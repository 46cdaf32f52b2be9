/*
 * Turns device timestamps that wrap every 10000 ms into a running millisecond clock. On the first
 * updateTime call, both the start and current times are set to the local clock. If more than 10 s
 * of local time has passed since the last update, the current time is reset to the local clock.
 * Otherwise it moves forward by the difference between successive device timestamps.
 * getCurrentTimeMs reports time elapsed since the start time.
 */
package com.norvavel.cpp.app.data.streaming;

import com.norvavel.cpp.YrConstants;

public class TimeManager {
    public static final String TAG = "TimeManager";

    public long mStartTimeMs;
    public long mCurrentTimeMs;
    public long mTimeLastUpdatedMs;
    public long mUpdateCount = 0;
    public static final long MOD_TIME_MS = 10000L;
    public int timestamp = 0;
    public int timestampLast = 0;

    public TimeManager() {
        mStartTimeMs = YrConstants.millis();
        mCurrentTimeMs = YrConstants.millis();
        mTimeLastUpdatedMs = 0;
    }

    public TimeManager(TimeManager src) {
        mStartTimeMs = src.mStartTimeMs;
        mCurrentTimeMs = src.mCurrentTimeMs;
        mTimeLastUpdatedMs = src.mTimeLastUpdatedMs;
        timestamp = src.timestamp;
        timestampLast = src.timestampLast;
        mUpdateCount = src.mUpdateCount;
    }

    /**
     * Example: if the last timestamp was 120 and this one is 140, the clock moves forward 20 ms.
     * If it drops from 9990 to 20, the difference is negative and the clock moves forward only 1
     * ms.
     */
    public void updateTime(int timestamp) {
        this.timestamp = timestamp;
        long curMs = YrConstants.millis();
        long msSinceLastUpdate = curMs - mTimeLastUpdatedMs;

        if (mUpdateCount == 0) {
            //start
            mStartTimeMs = curMs;
            mCurrentTimeMs = curMs;
        } else if (msSinceLastUpdate > MOD_TIME_MS) {
            //hit mod
            mCurrentTimeMs = curMs;
        } else {
            // The difference is taken in 16-bit short arithmetic before it is tested.
            short delta = (short)(this.timestamp - this.timestampLast);
            if (delta < 0)
                delta = (short)1;
            mCurrentTimeMs += delta;
        }

        this.timestampLast = this.timestamp;
        mTimeLastUpdatedMs = curMs;
        mUpdateCount++;
    }

    /**
     * Local clock modulo 10000, giving 0 to 9999 for a non-negative clock.
     */
    public short getTimestamp(){
        return (short)(YrConstants.millis()%MOD_TIME_MS);
    }

    public long getCurrentTimeMs() {
        // Before the first updateTime call, this measures from when the object was constructed.
        return mCurrentTimeMs-mStartTimeMs;
    }

    public long getCurrentTimeAbsoluteMs() {
        return mCurrentTimeMs;
    }

    public float getCurrentTimeSeconds() {
        return (float)(getCurrentTimeMs()/1000.0);
    }
}
