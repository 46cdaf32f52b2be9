/*
 * Draws a horizontal slider and, while it is dragged, shows the current value in a round bubble
 * placed in a separate window above the bar. Settings arrive through config, once at construction
 * with the defaults and again on each build. onSizeChanged fixes the track's ends, onDraw paints
 * from mProgress, and touches change mProgress through seekTo. The bubble is added to the window
 * manager on touch down, moved on each move and removed on up, on cancel and on detach. When isRtl
 * is set, progress grows from the right end.
 */
package com.norvavel.cpp.lib.view.bubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A horizontal seek bar: a track from min to max, the part up to the progress in a second colour,
 * a round thumb, and while the thumb is dragged a bubble above it showing the value. Configured in
 * code through getConfigBuilder()...build().
 */
public class BubbleSeekBar extends View {

    protected float mMin;
    protected float mMax;
    protected float mProgress;
    /** mMax - mMin */
    protected float mDelta;
    protected boolean isFloatType;
    protected boolean isRtl;
    protected int mThumbColor;
    /**
     * The pixel distance from mLeft to mRight, set in onSizeChanged. It stays 0 until the first
     * size change.
     */
    protected float mTrackLength;
    /** Raw (window) position of the bubble's corner when the thumb is at the track's start. */
    protected float mBubbleCenterRawSolidX;
    protected float mBubbleCenterRawSolidY;

    private int mTrackColor, mSecondTrackColor, mThumbTextColor, mBubbleColor, mSectionTextColor;
    private int mThumbRadius, mThumbRadiusOnDragging, mThumbTextSize, mBubbleTextSize;
    private int mSectionCount, mSectionTextPosition;
    private boolean showThumbText, showSectionMark, showProgressInFloat;
    private float mLeft, mRight;
    private boolean isThumbOnDragging;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final WindowManager mWindowManager;
    private final WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
    private final TextView mBubbleView;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mBubbleView = new TextView(context);
        mBubbleView.setGravity(Gravity.CENTER);
        mLayoutParams.gravity = Gravity.START | Gravity.TOP;
        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.format = PixelFormat.TRANSLUCENT;
        // Not focusable and not touchable, so the bubble never takes focus or touches from the
        // bar. TYPE_APPLICATION needs the window token that showBubble sets.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // Applies the builder's defaults, so every setting exists before the first measure.
        config(new BubbleConfigBuilder(this));
    }

    /** A builder holding the current settings. */
    public BubbleConfigBuilder getConfigBuilder() {
        // Copying every current value lets a caller change one setting and build without resetting
        // the others.
        BubbleConfigBuilder b = new BubbleConfigBuilder(this);
        b.min = mMin;
        b.max = mMax;
        b.progress = mProgress;
        b.floatType = isFloatType;
        b.trackColor = mTrackColor;
        b.secondTrackColor = mSecondTrackColor;
        b.thumbColor = mThumbColor;
        b.thumbRadius = mThumbRadius;
        b.thumbRadiusOnDragging = mThumbRadiusOnDragging;
        b.showThumbText = showThumbText;
        b.thumbTextColor = mThumbTextColor;
        b.thumbTextSize = mThumbTextSize;
        b.bubbleColor = mBubbleColor;
        b.bubbleTextSize = mBubbleTextSize;
        b.sectionCount = mSectionCount;
        b.sectionTextColor = mSectionTextColor;
        b.sectionTextPosition = mSectionTextPosition;
        b.showSectionMark = showSectionMark;
        b.showProgressInFloat = showProgressInFloat;
        return b;
    }

    void config(BubbleConfigBuilder b) {
        mMin = b.min;
        mMax = b.max;
        mDelta = mMax - mMin;
        // Clamped into min..max, so 150 in 0..100 becomes 100.
        mProgress = Math.max(mMin, Math.min(b.progress, mMax));
        isFloatType = b.floatType;
        mTrackColor = b.trackColor;
        mSecondTrackColor = b.secondTrackColor;
        mThumbColor = b.thumbColor;
        mThumbRadius = b.thumbRadius;
        mThumbRadiusOnDragging = b.thumbRadiusOnDragging;
        showThumbText = b.showThumbText;
        mThumbTextColor = b.thumbTextColor;
        mThumbTextSize = b.thumbTextSize;
        mBubbleColor = b.bubbleColor;
        mBubbleTextSize = b.bubbleTextSize;
        mSectionCount = b.sectionCount;
        mSectionTextColor = b.sectionTextColor;
        mSectionTextPosition = b.sectionTextPosition;
        showSectionMark = b.showSectionMark;
        showProgressInFloat = b.showProgressInFloat;

        // The bubble background is rebuilt as an oval in the bubble color on each config.
        // requestLayout follows because the height depends on the radius and text settings.
        GradientDrawable bubble = new GradientDrawable();
        bubble.setShape(GradientDrawable.OVAL);
        bubble.setColor(mBubbleColor);
        mBubbleView.setBackground(bubble);
        mBubbleView.setTextColor(0xFFFFFFFF);
        mBubbleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mBubbleTextSize);
        int pad = dp(6);
        mBubbleView.setPadding(pad, pad, pad, pad);
        requestLayout();
        invalidate();
    }

    private int dp(float v) {
        // Rounded to whole pixels: 6dp at density 2.625 is 15.75 and gives 16.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics()));
    }

    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }

    /** Rounded half-up to one decimal. */
    protected float formatFloat(float value) {
        // 2.25 gives 2.3 and 2.24 gives 2.2.
        return BigDecimal.valueOf(value).setScale(1, RoundingMode.HALF_UP).floatValue();
    }

    protected String float2String(float value) {
        // Without float display, values are rounded to whole numbers, so 37.6 shows as 38.
        return (isFloatType || showProgressInFloat) ? String.valueOf(formatFloat(value)) : String.valueOf(Math.round(value));
    }

    private float fraction() {
        // The share of the range already passed, so 25 in 0..100 gives 0.25. An empty range gives
        // 0 instead of dividing by zero.
        return mDelta == 0 ? 0 : (mProgress - mMin) / mDelta;
    }

    protected float calculateCenterRawXofBubbleView(boolean isRtl) {
        // Moves the bubble from its start position by the same share of the track as the thumb: a
        // 400px track at 0.25 moves it 100px right, or left in RTL.
        return isRtl ? mBubbleCenterRawSolidX - mTrackLength * fraction() : mBubbleCenterRawSolidX + mTrackLength * fraction();
    }

    protected float calculateCenterRawYofBubbleView(boolean isRtl) {
        return mBubbleCenterRawSolidY;
    }

    /** Moves the bubble window over the thumb. */
    protected void updateLayoutParams(WindowManager.LayoutParams lp) {
        // Adding 0.5 before the cast rounds positive coordinates to the nearest pixel.
        lp.x = (int) (calculateCenterRawXofBubbleView(isRtl) + 0.5f);
        lp.y = (int) (calculateCenterRawYofBubbleView(isRtl) + 0.5f);
    }

    protected void drawThumb(Canvas canvas, float cx, float cy, float radius, Paint paint) {
        paint.setColor(mThumbColor);
        canvas.drawCircle(cx, cy, radius, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Leaves room for the thumb at its dragged size, plus two text lines of at least 12sp when
        // thumb text or section text is drawn. The width follows the parent's measure spec, with
        // the suggested minimum as the wanted size.
        int height = 2 * dp(mThumbRadiusOnDragging) + getPaddingTop() + getPaddingBottom();
        if (showThumbText || mSectionTextPosition != 0) {
            height += (int) (2 * sp(Math.max(mThumbTextSize, 12)));
        }
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both ends are inset by the dragged thumb radius, so the enlarged thumb stays inside the
        // view. With a width of 500px, no padding and a 24px radius, the track runs from 24 to 476
        // and is 452px long.
        mLeft = getPaddingLeft() + dp(mThumbRadiusOnDragging);
        mRight = w - getPaddingRight() - dp(mThumbRadiusOnDragging);
        mTrackLength = mRight - mLeft;
    }

    private float thumbX() {
        // In RTL the thumb moves left from mRight as progress grows.
        return isRtl ? mRight - mTrackLength * fraction() : mLeft + mTrackLength * fraction();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track's vertical center, one dragged radius below the top padding.
        float cy = getPaddingTop() + dp(mThumbRadiusOnDragging);
        float x = thumbX();
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(dp(2));
        mPaint.setColor(mTrackColor);
        canvas.drawLine(mLeft, cy, mRight, cy, mPaint);
        mPaint.setColor(mSecondTrackColor);
        // The progress part runs from the starting end (the right end in RTL) to the thumb.
        canvas.drawLine(isRtl ? mRight : mLeft, cy, x, cy, mPaint);

        mPaint.setTextSize(sp(mThumbTextSize));
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Text baselines sit one text size below the dragged thumb's lower edge.
        float textY = cy + dp(mThumbRadiusOnDragging) + sp(mThumbTextSize);
        if (showSectionMark) {
            // mSectionCount sections give mSectionCount + 1 marks, counting both ends. Marks on
            // the progress side take the second track color.
            for (int i = 0; i <= mSectionCount; i++) {
                float sx = mLeft + mTrackLength * i / mSectionCount;
                mPaint.setColor((isRtl ? sx >= x : sx <= x) ? mSecondTrackColor : mTrackColor);
                canvas.drawCircle(sx, cy, dp(2), mPaint);
                if (mSectionTextPosition == 1) {
                    mPaint.setColor(mSectionTextColor);
                    // In RTL the label values run backwards, so the leftmost mark shows the max.
                    float v = mMin + mDelta * (isRtl ? mSectionCount - i : i) / mSectionCount;
                    canvas.drawText(float2String(v), sx, textY, mPaint);
                }
            }
        }
        if (mSectionTextPosition == 2) {
            mPaint.setColor(mSectionTextColor);
            canvas.drawText(float2String(isRtl ? mMax : mMin), mLeft, textY, mPaint);
            canvas.drawText(float2String(isRtl ? mMin : mMax), mRight, textY, mPaint);
        }
        // Hidden while dragging, because the bubble shows the value then.
        if (showThumbText && !isThumbOnDragging) {
            mPaint.setColor(mThumbTextColor);
            canvas.drawText(float2String(mProgress), x, textY, mPaint);
        }
        drawThumb(canvas, x, cy, dp(isThumbOnDragging ? mThumbRadiusOnDragging : mThumbRadius), mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Ignores touches while disabled, and also before layout has given the track a length,
        // which keeps seekTo from dividing by zero.
        if (!isEnabled() || mTrackLength <= 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the drag. seekTo runs before
                // showBubble, so the bubble opens with the touched value.
                getParent().requestDisallowInterceptTouchEvent(true);
                isThumbOnDragging = true;
                seekTo(event.getX());
                showBubble();
                return true;
            case MotionEvent.ACTION_MOVE:
                seekTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel ends the drag the same way as up, and both call performClick.
                isThumbOnDragging = false;
                hideBubble();
                invalidate();
                performClick();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void seekTo(float x) {
        // Clamps the touch to the track and maps it into the range, rounding unless float type.
        // With x at 137, mLeft at 24 and a 452px track, the share is 0.25, which gives 25 in
        // 0..100.
        float f = Math.max(0f, Math.min(1f, (x - mLeft) / mTrackLength));
        mProgress = mMin + mDelta * (isRtl ? 1f - f : f);
        if (!isFloatType) {
            mProgress = Math.round(mProgress);
        }
        mBubbleView.setText(float2String(mProgress));
        // The bubble window is moved only while it is attached.
        if (mBubbleView.getParent() != null) {
            updateLayoutParams(mLayoutParams);
            mWindowManager.updateViewLayout(mBubbleView, mLayoutParams);
        }
        invalidate();
    }

    private void showBubble() {
        // Needs an attached window for its token, and adds the bubble only once.
        if (getWindowToken() == null || mBubbleView.getParent() != null) {
            return;
        }
        int[] location = new int[2];
        getLocationInWindow(location);
        // Measured with the max value's text and made square from the larger side. The oval is
        // then a circle sized for that text, and its size stays fixed while the value changes.
        mBubbleView.setText(float2String(mMax));
        mBubbleView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int size = Math.max(mBubbleView.getMeasuredWidth(), mBubbleView.getMeasuredHeight());
        mBubbleView.setText(float2String(mProgress));
        mLayoutParams.width = size;
        mLayoutParams.height = size;
        // The start position centers the bubble over the track's starting end, with the bubble's
        // bottom at the bar's top edge, in window coordinates.
        mBubbleCenterRawSolidX = location[0] + (isRtl ? mRight : mLeft) - size / 2f;
        mBubbleCenterRawSolidY = location[1] - size;
        mLayoutParams.token = getWindowToken();
        updateLayoutParams(mLayoutParams);
        mWindowManager.addView(mBubbleView, mLayoutParams);
    }

    private void hideBubble() {
        if (mBubbleView.getParent() != null) {
            // Removed at once, so no bubble remains after the drag ends or the view detaches.
            mWindowManager.removeViewImmediate(mBubbleView);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the bubble before the bar leaves its window, so it is not left behind in the
        // window manager.
        hideBubble();
        super.onDetachedFromWindow();
    }
}
