/*
 * Stand-in for MPAndroidChart's BarData, written from this project's calls: the bar sets, the bar
 * width (in x units), the width of a group of bars, and the grouping that moves the bars of entry
 * i of every set side by side into group i.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;

public class BarData extends ChartData<BarDataSet> {
    private float mBarWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        super(new ArrayList<>(Arrays.asList(dataSets)));
    }

    public void setBarWidth(float barWidth) {
        this.mBarWidth = barWidth;
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    /** One bar and one bar space per set, plus the space between groups. */
    public float getGroupWidth(float groupSpace, float barSpace) {
        return mDataSets.size() * (mBarWidth + barSpace) + groupSpace;
    }

    /**
     * Group i starts at fromX + i * group width; within it, after half the group space, set j's
     * bar is centred at j * (bar width + bar space) + bar space / 2 + bar width / 2.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        float groupWidth = getGroupWidth(groupSpace, barSpace);
        for (int j = 0; j < mDataSets.size(); j++) {
            BarDataSet set = mDataSets.get(j);
            for (int i = 0; i < set.getEntryCount(); i++) {
                set.getEntryForIndex(i).x = fromX + i * groupWidth + groupSpace / 2
                        + j * (mBarWidth + barSpace) + barSpace / 2 + mBarWidth / 2;
            }
        }
    }
}
