/*
 * Stand-in for MPAndroidChart's YAxis, written from this project's calls: the axis settings plus
 * whether it starts at zero and the zero line.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private boolean mStartAtZero = true;
    private boolean mDrawZeroLine;
    private int mZeroLineColor = 0xFF808080;

    public void setStartAtZero(boolean startAtZero) {
        this.mStartAtZero = startAtZero;
    }

    public void setDrawZeroLine(boolean enabled) {
        this.mDrawZeroLine = enabled;
    }

    public void setZeroLineColor(int color) {
        this.mZeroLineColor = color;
    }
}
