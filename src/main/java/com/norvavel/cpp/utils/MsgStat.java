package com.norvavel.cpp.utils;

/**
 * Counts messages (or their sizes) between two update() calls, which ExoData makes once per slow
 * interval: update() moves the running count to the last value and keeps the largest seen.
 */
public class MsgStat {
    private long count = 0;
    public long last = 0;
    public long max = 0;
    public long total = 0;

    public MsgStat() {
    }

    /** One message. */
    public void add() {
        add(1);
    }

    /** A message of n bytes, or n messages. */
    public void add(int n) {
        count += n;
        total += n;
    }

    public void update() {
        last = count;
        if (last > max) {
            max = last;
        }
        count = 0;
    }

    public void reset() {
        count = 0;
        last = 0;
        max = 0;
        total = 0;
    }
}
