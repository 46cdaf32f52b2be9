// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
// only the members the app calls.
package com.github.mikephil.charting.data;

/** A bar at x reaching up to y. */
public class BarEntry extends Entry {
    public BarEntry(float x, float y) { super(x, y); }
}
