/*
 * Stand-in for MPAndroidChart's XAxis, written from this project's calls: the axis settings plus
 * the side the labels sit on.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP,
        BOTTOM
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        this.mPosition = position;
    }
}
