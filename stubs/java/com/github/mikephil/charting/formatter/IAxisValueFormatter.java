/*
 * Stand-in for MPAndroidChart's IAxisValueFormatter, written from this project's calls: the
 * screens give axis labels through it (XAxis.setValueFormatter).
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
