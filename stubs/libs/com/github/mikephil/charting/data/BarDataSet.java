// Stand-in for MPAndroidChart's BarDataSet (library not served): entries drawn as bars.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    /**
     * Both colours are fixed; MPAndroidChart has setters for them.
     */
    private final int mBarShadowColor = Color.rgb(215, 215, 215);
    private final int mHighLightColor = Color.rgb(0, 0, 0);

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    public int getBarShadowColor() {
        return mBarShadowColor;
    }

    @Override
    public int getHighLightColor() {
        return mHighLightColor;
    }
}
