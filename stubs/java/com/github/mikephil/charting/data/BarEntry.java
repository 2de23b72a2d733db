/*
 * Stand-in for MPAndroidChart's BarEntry, written from this project's calls: one bar, x and height.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
