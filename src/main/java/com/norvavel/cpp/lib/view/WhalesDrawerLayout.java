/*
 * Passes DrawerLayout exact measure specs whatever the parent asks for. DrawerLayout expects its
 * size to be given exactly.
 */
package com.norvavel.cpp.lib.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.drawerlayout.widget.DrawerLayout;

public class WhalesDrawerLayout extends DrawerLayout
{
    public WhalesDrawerLayout(Context context)
    {
        super(context);
    }

    public WhalesDrawerLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public WhalesDrawerLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Keeps the offered size and only changes the mode, so AT_MOST 800 becomes EXACTLY 800,
        // and UNSPECIFIED with size 0 becomes EXACTLY 0.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
