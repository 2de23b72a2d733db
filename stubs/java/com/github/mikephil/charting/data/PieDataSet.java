/*
 * Stand-in for MPAndroidChart's PieDataSet, written from this project's calls: the slices and the
 * slice settings TaxesActivity gives (spacing, selection shift, value lines and value position).
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {

    public enum ValuePosition {
        INSIDE_SLICE,
        OUTSIDE_SLICE
    }

    private float mSliceSpace;
    private float mSelectionShift = 18f;
    private float mValueLinePart1OffsetPercentage = 75f;
    private float mValueLinePart1Length = 0.3f;
    private float mValueLinePart2Length = 0.4f;
    private ValuePosition mYValuePosition = ValuePosition.INSIDE_SLICE;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    public void setSliceSpace(float space) {
        // Kept as given in this stub; MPAndroidChart clamps the space to 0 to 20 dp and converts
        // it to pixels.
        this.mSliceSpace = space;
    }

    public void setSelectionShift(float shift) {
        this.mSelectionShift = shift;
    }

    public void setValueLinePart1OffsetPercentage(float percentage) {
        this.mValueLinePart1OffsetPercentage = percentage;
    }

    public void setValueLinePart1Length(float length) {
        this.mValueLinePart1Length = length;
    }

    public void setValueLinePart2Length(float length) {
        this.mValueLinePart2Length = length;
    }

    public void setYValuePosition(ValuePosition position) {
        this.mYValuePosition = position;
    }
}
