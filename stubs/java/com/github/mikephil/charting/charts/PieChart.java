/*
 * Stand-in for MPAndroidChart's PieChart, written from this project's calls: a plain View holding
 * PieData and the pie settings TaxesActivity gives. It outlines the slices in their colours, in
 * proportion to their values, with the hole in the middle when one is set.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

public class PieChart extends Chart<PieData> {
    private boolean mUsePercentValues;
    private final float[] mExtraOffsets = new float[4];
    private boolean mDrawEntryLabels = true;
    private float mDragDecelerationFrictionCoef = 0.9f;
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private float mHoleRadius = 50f;
    private float mTransparentCircleRadius = 55f;
    private boolean mDrawCenterText = true;
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;
    private boolean mHighlightPerTapEnabled = true;
    private int mEntryLabelColor = Color.WHITE;
    private float mEntryLabelTextSize = 13f;
    private Entry[] mHighlighted;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        this.mUsePercentValues = enabled;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraOffsets[0] = left;
        mExtraOffsets[1] = top;
        mExtraOffsets[2] = right;
        mExtraOffsets[3] = bottom;
    }

    public void setDrawEntryLabels(boolean enabled) {
        this.mDrawEntryLabels = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        this.mDragDecelerationFrictionCoef = coef;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.mDrawHole = enabled;
    }

    public void setHoleColor(int color) {
        this.mHoleColor = color;
    }

    public void setTransparentCircleColor(int color) {
        this.mTransparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        this.mTransparentCircleAlpha = alpha;
    }

    public void setHoleRadius(float percent) {
        this.mHoleRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        this.mTransparentCircleRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        this.mDrawCenterText = enabled;
    }

    public void setRotationAngle(float angle) {
        this.mRotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        this.mRotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        this.mHighlightPerTapEnabled = enabled;
    }

    public void setEntryLabelColor(int color) {
        this.mEntryLabelColor = color;
    }

    public void setEntryLabelTextSize(float size) {
        this.mEntryLabelTextSize = size;
    }

    /** Highlights these entries; null clears the highlight. */
    public void highlightValues(Entry[] entries) {
        this.mHighlighted = entries;
        invalidate();
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = mData.getDataSetByIndex(0);
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getY());
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f - dp(16);
        if (total == 0f || radius <= 0f) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = mRotationAngle;
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = Math.abs(set.getEntryForIndex(i).getY()) / total * 360f;
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, mPaint);
            angle += sweep;
        }
        // Only the hole is drawn; the transparent circle, centre text, entry labels and percent
        // values that the library draws are left out here, whatever their settings.
        if (mDrawHole) {
            mPaint.setColor(mHoleColor);
            canvas.drawCircle(cx, cy, radius * mHoleRadius / 100f, mPaint);
        }
    }
}
