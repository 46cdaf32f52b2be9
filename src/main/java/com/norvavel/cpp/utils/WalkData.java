package com.norvavel.cpp.utils;

/** Walking data of the session ExoData keeps; nothing fills it yet. */
public class WalkData {
    public WalkData() {
    }
}
