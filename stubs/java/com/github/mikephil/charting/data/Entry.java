/*
 * Stand-in for MPAndroidChart's Entry, written from this project's calls: one point, x and y.
 */
package com.github.mikephil.charting.data;

public class Entry {
    float x;
    float y;

    public Entry() {
    }

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
