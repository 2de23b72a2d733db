/*
 * Stand-in for MPAndroidChart's ComponentBase, written from this project's calls: the on/off switch
 * shared by the axes, the description and the legend.
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    protected boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        this.mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
