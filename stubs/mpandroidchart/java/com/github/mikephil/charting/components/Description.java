// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
// only the members the app calls.
package com.github.mikephil.charting.components;

/** The chart's description text (the stand-in draws none). */
public class Description extends ComponentBase {
}
