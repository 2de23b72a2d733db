/*
 * Stand-in for MPAndroidChart's ColorTemplate, written from this project's calls: the colour
 * arrays TaxesActivity gives its pie slices, and the holo blue it adds last. Plain, distinct
 * colours; holo blue is Android's holo_blue_light.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(244, 67, 54), Color.rgb(255, 152, 0), Color.rgb(255, 235, 59),
            Color.rgb(76, 175, 80), Color.rgb(33, 150, 243)};
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(156, 39, 176), Color.rgb(0, 188, 212), Color.rgb(233, 30, 99),
            Color.rgb(139, 195, 74), Color.rgb(121, 85, 72)};
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(63, 81, 181), Color.rgb(255, 87, 34), Color.rgb(0, 150, 136),
            Color.rgb(205, 220, 57), Color.rgb(96, 125, 139)};
    public static final int[] LIBERTY_COLORS = {
            Color.rgb(103, 58, 183), Color.rgb(255, 193, 7), Color.rgb(3, 169, 244),
            Color.rgb(183, 28, 28), Color.rgb(27, 94, 32)};
    public static final int[] PASTEL_COLORS = {
            Color.rgb(255, 204, 204), Color.rgb(204, 229, 255), Color.rgb(204, 255, 204),
            Color.rgb(255, 229, 204), Color.rgb(229, 204, 255)};

    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
