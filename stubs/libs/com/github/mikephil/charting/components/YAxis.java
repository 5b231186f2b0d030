// Stand-in for MPAndroidChart's YAxis (library not served): a vertical axis on the left or right side.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * There is no calculate override, so unlike MPAndroidChart no space is added above or below the
 * data.
 */
public class YAxis extends AxisBase {

    public enum AxisDependency { LEFT, RIGHT }

    private final AxisDependency mAxisDependency;
    private boolean mDrawZeroLine;
    private int mZeroLineColor = Color.GRAY;

    public YAxis(AxisDependency position) {
        mAxisDependency = position;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void setDrawZeroLine(boolean enabled) {
        mDrawZeroLine = enabled;
    }

    public boolean isDrawZeroLineEnabled() {
        return mDrawZeroLine;
    }

    public int getZeroLineColor() {
        return mZeroLineColor;
    }

    public boolean needsOffset() {
        return isEnabled() && isDrawLabelsEnabled();
    }
}
