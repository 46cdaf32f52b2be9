/*
 * Holds the shared state of one streamed sample: a millisecond timestamp, a TimeManager, and a map
 * of per-channel DataConfig entries keyed by label. Subclasses override setFromByteArray(byte[])
 * to parse a received frame. The two-argument overload first copies the caller's TimeManager field
 * by field, then dispatches to that parser. addDataConfig and getDataConfig both pass the key
 * through getIndexLabel, so a lookup finds an entry only if it uses the same key.
 */
package com.norvavel.cpp.app.data.streaming;

import com.google.gson.annotations.Expose;
import com.norvavel.cpp.app.views.DataConfig;

import java.util.HashMap;

public class StreamingData {
    private static final String TAG = "StreamingData";
    public HashMap<String, DataConfig> mDataConfig = new HashMap<>();
    protected TimeManager mTimeManager;
    @Expose
    private long mTimestamp;

    public StreamingData() {
        mTimestamp = 0;

        mTimeManager = new TimeManager();
    }

    public void setFromByteArray(byte[] arr, TimeManager timeManager) {
        // A copy is taken so that later updateTime calls on the caller's manager leave this
        // record's clock values unchanged.
        mTimeManager = new TimeManager(timeManager);
        setFromByteArray(arr);
    }

    public void setFromByteArray(byte[] arr) {
    }

    public TimeManager getTimeManager() {
        return mTimeManager;
    }

    public long getTimestampMs() {
        return mTimestamp;
    }

    public float getTimestamp() {
        // Converts milliseconds to seconds, e.g. 1500 ms gives 1.5f.
        return (float)(mTimestamp/1000.0);
    }

    public void setTimestampMs(long timestamp) {
        mTimestamp = timestamp;
    }

    public void addDataConfig(String key, float minVal, float range) {
        addDataConfig(key, -1, minVal, range);
    }

    public void addDataConfig(String key, int idx, float minVal, float range) {
        key = getIndexLabel(key, idx);
        DataConfig dataConfig = new DataConfig(key, minVal, range);
        // An idx of -1 is the "no index" value used by the short overload, so the DataConfig index
        // is left at its default.
        if (idx > -1) {
            dataConfig.setIndex(idx);
        }
        // Adding a second entry under the same label replaces the first.
        mDataConfig.put(key, dataConfig);
    }

    public DataConfig getDataConfig(String key) {
        return getDataConfig(key, -1);
    }

    public DataConfig getDataConfig(String key, int idx) {
        key = getIndexLabel(key, idx);
        return mDataConfig.get(key);
    }

    public static String getIndexLabel(String key, int idx) {
        // The idx is ignored, so entries that differ only in idx share one map key.
        return key;
    }
}
