package com.norvavel.cpp.app.views;

/**
 * One plotted data series: its name, the value range it is drawn in (min to min + range), the
 * side index it belongs to, and its latest value with the time it was taken.
 */
public class DataConfig {
    public String key;
    public float min;
    public float range;
    public int index = -1;
    public float val;
    public float timeSec;

    public DataConfig(String key, float min, float range) {
        this.key = key;
        this.min = min;
        this.range = range;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setVal(float v, float tSec) {
        this.val = v;
        this.timeSec = tSec;
    }
}
