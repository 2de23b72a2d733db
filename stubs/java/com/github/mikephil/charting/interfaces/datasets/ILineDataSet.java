/*
 * Stand-in for MPAndroidChart's ILineDataSet, written from this project's calls: the element type
 * of LineData's data sets, which TendFragment casts back to LineDataSet.
 */
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
