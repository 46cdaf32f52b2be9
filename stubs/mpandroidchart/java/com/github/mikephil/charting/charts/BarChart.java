// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
// only the members the app calls. A plain View that draws the bars of its data in a window of the
// x range, scrolls that window by dragging and selects a bar by tapping it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Extends View here, while MPAndroidChart's BarChart is a ViewGroup subclass.
 */
public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    /**
     * The legend, the description and the right axis take the app's settings but are never drawn,
     * while MPAndroidChart draws all three by default.
     */
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final int touchSlop;
    private BarData data;
    private Highlight[] highlights;
    private OnChartValueSelectedListener selectionListener;
    private OnChartGestureListener gestureListener;
    private float visibleRange = Float.NaN;
    private float windowStart = Float.NaN;
    private boolean pinchZoom;
    private boolean scaleEnabled = true;
    private int borderColor;
    private float borderWidth;
    private float downX;
    private float lastX;
    private boolean dragging;

    public BarChart(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Legend getLegend() { return legend; }
    public Description getDescription() { return description; }
    /**
     * Both flags are stored and never read, so there is no pinch or scale gesture, while
     * MPAndroidChart zooms on pinch when scaling is on, as it is by default.
     */
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }
    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }
    public void setBorderColor(int color) { borderColor = color; }
    public void setBorderWidth(float width) { borderWidth = width; }
    public BarData getData() { return data; }
    public Highlight[] getHighlighted() { return highlights; }

    public void setData(BarData data) {
        this.data = data;
        highlights = null;
        notifyDataSetChanged();
    }

    /** Re-reads the range of the data. */
    public void notifyDataSetChanged() {
        windowStart = clamp(Float.isNaN(windowStart) ? xMin() : windowStart);
        // Also redraws, while MPAndroidChart's notifyDataSetChanged only recalculates and leaves
        // invalidate() to the caller.
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { selectionListener = l; }
    public OnChartGestureListener getOnChartGestureListener() { return gestureListener; }
    public void setOnChartGestureListener(OnChartGestureListener l) { gestureListener = l; }

    /** At most range x-units are shown at once; the rest is reached by dragging. */
    public void setVisibleXRangeMaximum(float range) {
        visibleRange = range;
        notifyDataSetChanged();
    }

    /** Scrolls the window so that it starts at x (as far as the data reaches); runs posted. */
    public void moveViewToX(float x) {
        post(() -> {
            windowStart = clamp(x);
            invalidate();
        });
    }

    public float getLowestVisibleX() { return Float.isNaN(windowStart) ? xMin() : windowStart; }

    public float getHighestVisibleX() { return Math.min(getLowestVisibleX() + window(), xMax()); }

    /** Marks the given bars as selected; null clears the selection. */
    public void highlightValues(Highlight[] values) {
        highlights = values;
        invalidate();
    }

    /** Where the bar of e starts from; subclasses draw floating bars. */
    protected float barBottom(BarEntry e, float yMin) { return yMin; }

    private float barWidth() { return data == null ? 0.85f : data.getBarWidth(); }

    private float xMin() {
        if (!Float.isNaN(xAxis.getAxisMinimum())) return xAxis.getAxisMinimum();
        float v = data == null ? Float.NaN : data.getXMin();
        return Float.isNaN(v) ? 0f : v - barWidth() / 2;
    }

    private float xMax() {
        if (!Float.isNaN(xAxis.getAxisMaximum())) return xAxis.getAxisMaximum();
        float v = data == null ? Float.NaN : data.getXMax();
        return Float.isNaN(v) ? 1f : v + barWidth() / 2;
    }

    private float window() {
        float all = xMax() - xMin();
        return Float.isNaN(visibleRange) || visibleRange <= 0 ? all : Math.min(visibleRange, all);
    }

    private float clamp(float start) {
        return Math.max(xMin(), Math.min(start, xMax() - window()));
    }

    private float left() { return 4 * density; }

    private float chartWidth() { return Math.max(1f, getWidth() - 8 * density); }

    private float toX(float px) { return getLowestVisibleX() + (px - left()) / chartWidth() * window(); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float lo = getLowestVisibleX();
        float span = window();
        float textSize = 10 * density;
        boolean labels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
        float top = 4 * density;
        float bottom = getHeight() - (labels ? textSize + 8 * density : 4 * density);
        if (span <= 0 || bottom <= top) return;
        float yMin = Float.isNaN(axisLeft.getAxisMinimum()) ? 0f : axisLeft.getAxisMinimum();
        float yMax = axisLeft.getAxisMaximum();
        if (Float.isNaN(yMax)) {
            float dataMax = data == null ? Float.NaN : data.getYMax();
            yMax = Float.isNaN(dataMax) || dataMax <= yMin ? yMin + 1 : dataMax * 1.1f;
        }
        float yScale = (bottom - top) / (yMax - yMin);
        float xScale = chartWidth() / span;
        if (data != null) {
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < data.getDataSets().size(); i++) {
                BarDataSet set = data.getDataSets().get(i);
                for (BarEntry e : set.getEntries()) {
                    float half = barWidth() / 2;
                    if (e.getX() + half < lo || e.getX() - half > lo + span) continue;
                    paint.setColor(isHighlighted(e, i) ? set.getHighLightColor() : set.getColor());
                    float y0 = Math.max(yMin, barBottom(e, yMin));
                    float y1 = Math.min(yMax, e.getY());
                    canvas.drawRect(left() + (e.getX() - half - lo) * xScale, bottom - (y1 - yMin) * yScale,
                            left() + (e.getX() + half - lo) * xScale, bottom - (y0 - yMin) * yScale, paint);
                }
            }
        }
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(xAxis.getAxisLineColor());
            paint.setStrokeWidth(xAxis.getAxisLineWidth() * density);
            canvas.drawLine(left(), bottom, left() + chartWidth(), bottom, paint);
        }
        if (labels) {
            paint.setColor(xAxis.getTextColor());
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            int count = Math.max(2, xAxis.getLabelCount());
            for (int i = 0; i < count; i++) {
                float x = lo + span * i / (count - 1);
                if (xAxis.isGranularityEnabled()) x = Math.round(x / xAxis.getGranularity()) * xAxis.getGranularity();
                String text = xAxis.label(x);
                if (text != null && !text.isEmpty()) {
                    canvas.drawText(text, left() + (x - lo) * xScale, getHeight() - 4 * density, paint);
                }
            }
        }
    }

    private boolean isHighlighted(BarEntry e, int set) {
        if (highlights == null) return false;
        for (Highlight h : highlights) {
            if (h != null && h.getX() == e.getX() && h.getDataSetIndex() == set) return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                if (gestureListener != null) gestureListener.onChartGestureStart(ev, ChartGesture.NONE);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    float dx = ev.getX() - lastX;
                    windowStart = clamp(getLowestVisibleX() - dx / chartWidth() * window());
                    // Passes the move since the previous event and a dy of 0, while MPAndroidChart
                    // passes the distance from where the drag began on both axes.
                    if (gestureListener != null) gestureListener.onChartTranslate(ev, dx, 0f);
                    invalidate();
                }
                lastX = ev.getX();
                return true;
            // The window stops where the finger lifts, with no fling afterwards, unlike
            // MPAndroidChart, where drag deceleration is on by default.
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // Every tap without a drag is treated as a single tap, and there is no
                    // double-tap zoom, which MPAndroidChart enables by default.
                    select(toX(ev.getX()));
                    if (gestureListener != null) gestureListener.onChartSingleTapped(ev);
                }
                if (gestureListener != null) {
                    gestureListener.onChartGestureEnd(ev, dragging ? ChartGesture.DRAG : ChartGesture.SINGLE_TAP);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging && gestureListener != null) gestureListener.onChartGestureEnd(ev, ChartGesture.DRAG);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** Selects the bar under x, or clears the selection when there is none or it is already selected. */
    private void select(float x) {
        BarEntry hit = null;
        int hitSet = -1;
        if (data != null) {
            for (int i = 0; i < data.getDataSets().size(); i++) {
                for (BarEntry e : data.getDataSets().get(i).getEntries()) {
                    float d = Math.abs(e.getX() - x);
                    if (d <= barWidth() / 2 && (hit == null || d < Math.abs(hit.getX() - x))) {
                        hit = e;
                        hitSet = i;
                    }
                }
            }
        }
        if (hit == null || isHighlighted(hit, hitSet)) {
            highlightValues(null);
            if (selectionListener != null) selectionListener.onNothingSelected();
        } else {
            Highlight h = new Highlight(hit.getX(), hit.getY(), hitSet);
            highlightValues(new Highlight[] {h});
            if (selectionListener != null) selectionListener.onValueSelected(hit, h);
        }
    }
}
