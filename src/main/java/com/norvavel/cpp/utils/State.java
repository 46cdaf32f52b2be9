/*
 * Holds current and last boolean flags plus a Runnable; set() gives both flags the same value, so
 * they match afterward.
 */
package com.norvavel.cpp.utils;

// State states to detect changes
public class State {
    public boolean state_last = false;
    public boolean state = false;
    public Runnable mCallback;

    public void set(boolean value) {
        state = value;
        state_last = value;
    }

    public void setOnStateChange(Runnable callback) {
        mCallback = callback;
    }
}
