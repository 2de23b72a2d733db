/*
 * Stand-in for MPAndroidChart's BarChart, written from this project's calls: a plain View holding
 * BarData; groupBars hands on to the data's grouping. It outlines each bar as a filled rectangle
 * of the data's bar width.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean mDrawBarShadow;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarData getBarData() {
        return mData;
    }

    public void setDrawBarShadow(boolean enabled) {
        this.mDrawBarShadow = enabled;
    }

    public void groupBars(float fromX, float groupSpace, float barSpace) {
        mData.groupBars(fromX, groupSpace, barSpace);
        notifyDataSetChanged();
    }

    @Override
    protected float halfWidth() {
        return mData.getBarWidth() / 2;
    }

    @Override
    protected void drawSet(Canvas canvas, DataSet<?> set) {
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            mPaint.setColor(set.getColor(i));
            canvas.drawRect(px(e.getX() - halfWidth()), py(Math.max(e.getY(), 0f)),
                    px(e.getX() + halfWidth()), py(Math.min(e.getY(), 0f)), mPaint);
        }
    }
}
