// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
// only the members the app calls.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private float minWidth;
    private float maxWidth = Float.POSITIVE_INFINITY;

    public void setMinWidth(float width) { minWidth = width; }
    public float getMinWidth() { return minWidth; }
    public void setMaxWidth(float width) { maxWidth = width; }
    public float getMaxWidth() { return maxWidth; }
}
