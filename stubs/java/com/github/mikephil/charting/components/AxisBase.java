/*
 * Stand-in for MPAndroidChart's AxisBase, written from this project's calls: the axis settings
 * the screens give (line look, grid lines, label step and formatter, fixed minimum and maximum).
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private float mAxisLineWidth = 1f;
    private int mAxisLineColor = 0xFF808080;
    private boolean mDrawGridLines = true;
    private float mGranularity = 1f;
    private boolean mCenterAxisLabels;
    private IAxisValueFormatter mValueFormatter;
    /**
     * The fixed minimum and maximum are kept but never read; the library bounds the axis by them,
     * while the chart outline here always scales to the data's own range.
     */
    private Float mAxisMinimum;
    private Float mAxisMaximum;

    public void setAxisLineWidth(float width) {
        this.mAxisLineWidth = width;
    }

    public void setAxisLineColor(int color) {
        this.mAxisLineColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public void setDrawGridLines(boolean enabled) {
        this.mDrawGridLines = enabled;
    }

    public void setGranularity(float granularity) {
        this.mGranularity = granularity;
    }

    public void setCenterAxisLabels(boolean enabled) {
        this.mCenterAxisLabels = enabled;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.mValueFormatter = formatter;
    }

    public void setAxisMinimum(float min) {
        this.mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        this.mAxisMaximum = max;
    }
}
