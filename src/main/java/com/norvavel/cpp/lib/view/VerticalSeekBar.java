/*
 * Shows a BubbleSeekBar vertically. The view is rotated -90 degrees once it is constructed, and
 * onMeasure then shifts it by half its width to move the rotated view into place. The bsb_align
 * attribute, which defaults to 1, chooses the horizontal shift direction. The bubble position is
 * computed along Y rather than X. Values are rounded to three decimals, or shown as whole numbers
 * when isFloatType is false.
 */
package com.norvavel.cpp.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.norvavel.cpp.R;
import com.norvavel.cpp.lib.utils.SystemUtil;
import com.norvavel.cpp.lib.view.bubble.BubbleSeekBar;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class VerticalSeekBar extends BubbleSeekBar
{
    private final int align;

    public VerticalSeekBar(Context context)
    {
        this(context, null);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BubbleSeekBar, defStyleAttr, 0);
        // 1 shifts the rotated view right in onMeasure; any other value shifts it left.
        align = ta.getInteger(R.styleable.BubbleSeekBar_bsb_align, 1);

        ta.recycle();
        init();
    }

    @Override
    protected float formatFloat(float temp)
    {
        // Rounds half-up to three decimals, so 1.23456 becomes 1.235.
        return BigDecimal.valueOf(temp).setScale(3, RoundingMode.HALF_UP).floatValue();
    }

    @Override
    protected String float2String(float value)
    {
        if (isFloatType)
        {
            return super.float2String(value);
        }
        // In integer mode the value is rounded to the nearest whole number, so 2.6 shows as "3".
        return String.valueOf(Math.round(value));
    }

    @Override
    public void getLocationInWindow(int[] location)
    {
        super.getLocationInWindow(location);
    }

    @Override
    protected void updateLayoutParams(WindowManager.LayoutParams lp)
    {
        super.updateLayoutParams(lp);
        // The bubble window's y is taken from the far end of the track, and adding 0.5 before the
        // int cast rounds it to the nearest pixel.
        lp.y = (int) (calculateCenterRawYofBubbleView2(isRtl) + 0.5F);
    }

    private float calculateCenterRawYofBubbleView2(boolean isRtl)
    {
        float p;
        float f;
        if (isRtl)
        {
            // Uses the full range mMax - mMin instead of the current progress, so the position
            // marks the end of the track, with a 3 px offset in RTL.
            p = mBubbleCenterRawSolidY + mTrackLength * (mMax - mMin) / mDelta;
            f = 3;
        }
        else
        {
            p = mBubbleCenterRawSolidY - mTrackLength * (mMax - mMin) / mDelta;
            // Outside RTL the point moves up by the track span and then by 14 dp more.
            f = -SystemUtil.dpToPx(getContext(), 14);
        }
        return p + f;
    }


    @Override
    protected float calculateCenterRawXofBubbleView(boolean isRtl)
    {
        super.calculateCenterRawXofBubbleView(isRtl);
        // The parent's result is discarded, because after rotation the bubble stays at the fixed X
        // and only its Y follows the progress.
        return mBubbleCenterRawSolidX;
    }

    @Override
    protected float calculateCenterRawYofBubbleView(boolean isRtl)
    {
        super.calculateCenterRawYofBubbleView(isRtl);
        float p;
        float f;
        if (isRtl)
        {
            // The offset scales with progress, so with mTrackLength 300, mProgress - mMin 25 and
            // mDelta 100, the bubble moves 75 px along Y in RTL, and 75 px the other way
            // otherwise.
            p = mBubbleCenterRawSolidY + mTrackLength * (mProgress - mMin) / mDelta;
            f = 3;
        }
        else
        {
            p = mBubbleCenterRawSolidY - mTrackLength * (mProgress - mMin) / mDelta;
            f = -3;
        }
        return p + f;
    }

    private void init()
    {
        setRotation(-90);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);


        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightSizeTemp = MeasureSpec.makeMeasureSpec(((ViewGroup) getParent()).getMeasuredHeight(),
                MeasureSpec.AT_MOST);

        // The shift is half the measured width, so a 200 px spec moves the view 100 px down and
        // 100 px sideways to compensate for rotation about its centre.
        int moveHalf = (widthSize >> 1);

        setTranslationY(moveHalf);

        if (align == 1)
        {
            setTranslationX(moveHalf);
        }
        else
        {
            setTranslationX(-moveHalf);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }

    @Override
    protected void drawThumb(Canvas canvas, float cx, float cy, float radius, Paint paint)
    {
        // Draws an outer ring in the thumb's RGB at alpha 0x55 and then an opaque dot at half the
        // radius.
        paint.setColor(0x55000000 | (mThumbColor & 0x00FFFFFF));
        canvas.drawCircle(cx, cy, radius, paint);

        paint.setColor(mThumbColor);
        canvas.drawCircle(cx, cy, radius / 2F, paint);
    }
}
