/*
 * Wraps one received byte buffer with its length and the wall-clock time setData stored it; index
 * is left for callers to fill.
 */
package com.norvavel.cpp.app.data.streaming;

public class DataPacket {
    public int index;
    public byte[] data;
    public int length;
    public long timestamp;

    public DataPacket() {
    }

    public DataPacket(byte[] data) {
        setData(data);
    }

    public void setData(byte[] data) {
        this.data = data;
        // A null buffer keeps the previous length but still refreshes the timestamp.
        if (data != null) {
            this.length = data.length;
        }
        this.timestamp = System.currentTimeMillis();
    }
}
