/*
 * Stand-in for MPAndroidChart's BarLineChartBase, written from this project's calls: what the line
 * and bar charts share (the x axis, the left and right y axes, the touch and zoom switches), and a
 * simple outline drawing: the entries scaled into the view, with the axis lines at left and
 * bottom; each chart draws its own sets.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private boolean mTouchEnabled = true;
    private boolean mPinchZoomEnabled;
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mHighlightPerDragEnabled = true;
    private boolean mDrawBorders;

    /** The data's bounds (y always takes in 0) and the plot area, set before the sets are drawn. */
    private float mMinX, mMaxX, mMinY, mMaxY;
    private float mLeft, mTop, mRight, mBottom;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setTouchEnabled(boolean enabled) {
        this.mTouchEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.mPinchZoomEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        this.mDoubleTapToZoomEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.mScaleXEnabled = enabled;
        this.mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        this.mScaleXEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.mDragEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        this.mHighlightPerDragEnabled = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        this.mDrawBorders = enabled;
    }

    /** How far an entry reaches either side of its x, in x units (bars are wider than points). */
    protected float halfWidth() {
        return 0f;
    }

    protected abstract void drawSet(Canvas canvas, DataSet<?> set);

    protected float px(float x) {
        return mLeft + (x - mMinX) / (mMaxX - mMinX) * (mRight - mLeft);
    }

    protected float py(float y) {
        return mBottom - (y - mMinY) / (mMaxY - mMinY) * (mBottom - mTop);
    }

    @Override
    protected void drawData(Canvas canvas) {
        mMinX = Float.MAX_VALUE;
        mMaxX = -Float.MAX_VALUE;
        mMinY = 0f;
        mMaxY = 0f;
        for (Object o : mData.getDataSets()) {
            DataSet<?> set = (DataSet<?>) o;
            for (int i = 0; i < set.getEntryCount(); i++) {
                float x = set.getEntryForIndex(i).getX();
                float y = set.getEntryForIndex(i).getY();
                mMinX = Math.min(mMinX, x - halfWidth());
                mMaxX = Math.max(mMaxX, x + halfWidth());
                mMinY = Math.min(mMinY, y);
                mMaxY = Math.max(mMaxY, y);
            }
        }
        if (mMinX > mMaxX) {
            return;
        }
        if (mMaxX == mMinX) {
            mMaxX = mMinX + 1f;
        }
        if (mMaxY == mMinY) {
            mMaxY = mMinY + 1f;
        }
        mLeft = dp(16);
        mTop = dp(16);
        mRight = getWidth() - dp(16);
        mBottom = getHeight() - dp(16);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1));
        mPaint.setColor(mXAxis.getAxisLineColor());
        canvas.drawLine(mLeft, mBottom, mRight, mBottom, mPaint);
        mPaint.setColor(mAxisLeft.getAxisLineColor());
        canvas.drawLine(mLeft, mTop, mLeft, mBottom, mPaint);
        for (Object o : mData.getDataSets()) {
            drawSet(canvas, (DataSet<?>) o);
        }
    }
}
