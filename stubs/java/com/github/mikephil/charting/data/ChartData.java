/*
 * Stand-in for MPAndroidChart's ChartData, written from this project's calls: a chart's data sets
 * and the value-label settings shared by them. Nothing is cached from the entries, so there is
 * nothing to recompute when they change.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

public abstract class ChartData<T> {
    protected final List<T> mDataSets;
    private IAxisValueFormatter mValueFormatter;
    private float mValueTextSize;
    private int mValueTextColor;

    protected ChartData(List<T> dataSets) {
        this.mDataSets = dataSets;
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }

    public void notifyDataChanged() {
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.mValueFormatter = formatter;
    }

    public void setValueTextSize(float size) {
        this.mValueTextSize = size;
    }

    public void setValueTextColor(int color) {
        this.mValueTextColor = color;
    }
}
