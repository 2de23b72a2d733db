/*
 * Stand-in for MPAndroidChart's Legend, written from this project's calls: the legend settings the
 * screens give, and its colours and labels, computed from the chart's current data when asked:
 * for a pie, one per slice (the slice's colour and label); otherwise one per data set.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;

public class Legend extends ComponentBase {

    public enum LegendForm {
        SQUARE,
        CIRCLE
    }

    public enum LegendOrientation {
        HORIZONTAL,
        VERTICAL
    }

    public enum LegendPosition {
        BELOW_CHART_LEFT,
        RIGHT_OF_CHART_INSIDE
    }

    /**
     * The form, size, colour, orientation and position are kept but never drawn, because no chart
     * here draws a legend; the library renders the legend beside or inside the chart with them.
     */
    private final Chart<?> mChart;
    private LegendForm mForm = LegendForm.SQUARE;
    private float mFormSize = 8f;
    private int mTextColor = 0xFF000000;
    private LegendOrientation mOrientation = LegendOrientation.HORIZONTAL;
    private LegendPosition mPosition = LegendPosition.BELOW_CHART_LEFT;

    public Legend(Chart<?> chart) {
        this.mChart = chart;
    }

    public void setForm(LegendForm form) {
        this.mForm = form;
    }

    public void setFormSize(float size) {
        this.mFormSize = size;
    }

    public void setTextColor(int color) {
        this.mTextColor = color;
    }

    public void setOrientation(LegendOrientation orientation) {
        this.mOrientation = orientation;
    }

    public void setPosition(LegendPosition position) {
        this.mPosition = position;
    }

    public int[] getColors() {
        ChartData<?> data = mChart.getData();
        if (data == null) {
            return new int[0];
        }
        if (data instanceof PieData) {
            DataSet<?> set = (DataSet<?>) data.getDataSetByIndex(0);
            int[] colors = new int[set.getEntryCount()];
            for (int i = 0; i < colors.length; i++) {
                colors[i] = set.getColor(i);
            }
            return colors;
        }
        int[] colors = new int[data.getDataSetCount()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = ((DataSet<?>) data.getDataSetByIndex(i)).getColor(0);
        }
        return colors;
    }

    public String[] getLabels() {
        ChartData<?> data = mChart.getData();
        if (data == null) {
            return new String[0];
        }
        if (data instanceof PieData) {
            DataSet<?> set = (DataSet<?>) data.getDataSetByIndex(0);
            String[] labels = new String[set.getEntryCount()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = ((PieEntry) set.getEntryForIndex(i)).getLabel();
            }
            return labels;
        }
        String[] labels = new String[data.getDataSetCount()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = ((DataSet<?>) data.getDataSetByIndex(i)).getLabel();
        }
        return labels;
    }
}
