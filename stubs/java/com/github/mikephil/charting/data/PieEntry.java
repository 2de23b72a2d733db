/*
 * Stand-in for MPAndroidChart's PieEntry, written from this project's calls: one slice, its value
 * and its label (the label the pie legend gives back).
 */
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    private final String label;

    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
