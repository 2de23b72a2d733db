/*
 * Stand-in for MPAndroidChart's Description, written from this project's calls: the chart's
 * description, which the screens only switch off.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
