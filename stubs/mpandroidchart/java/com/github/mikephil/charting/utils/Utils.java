// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
// only the members the app calls.
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public final class Utils {
    /** Pixels per font unit and per dp unit, set by the application at start. */
    public static float fontScale = 1f;
    public static float dpScale = 1f;
    private static DisplayMetrics metrics;

    private Utils() {}

    public static void init(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }
}
