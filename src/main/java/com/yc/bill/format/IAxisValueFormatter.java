package com.yc.bill.format;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter
{

    /**
     * Called when a value from an axis is to be formatted
     * before being drawn. For performance reasons, avoid excessive calculations
     * and memory allocations inside this method.
     *
     * @param value the value to be formatted
     * @param axis the axis the value belongs to
     *
     * @return formatted string label
     */
    String getFormattedValue(float value, AxisBase axis);
}
