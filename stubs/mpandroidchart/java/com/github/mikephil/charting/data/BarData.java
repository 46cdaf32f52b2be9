// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
// only the members the app calls.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

/** The data sets of a bar chart; bars are barWidth x-units wide. */
public class BarData {
    private final List<BarDataSet> dataSets;
    private float barWidth = 0.85f;

    public BarData(BarDataSet... dataSets) { this.dataSets = Arrays.asList(dataSets); }

    public List<BarDataSet> getDataSets() { return dataSets; }
    public float getBarWidth() { return barWidth; }
    public void setBarWidth(float width) { barWidth = width; }

    public float getXMin() { return bound(true, true); }
    public float getXMax() { return bound(true, false); }
    public float getYMax() { return bound(false, false); }

    private float bound(boolean x, boolean min) {
        float v = Float.NaN;
        for (BarDataSet set : dataSets) {
            for (BarEntry e : set.getEntries()) {
                float f = x ? e.getX() : e.getY();
                if (Float.isNaN(v) || (min ? f < v : f > v)) v = f;
            }
        }
        return v;
    }
}
