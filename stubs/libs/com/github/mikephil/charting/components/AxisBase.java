// Stand-in for MPAndroidChart's AxisBase (library not served): range, labels, grid and limit lines of a chart axis.
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {
    public float mAxisMinimum;
    public float mAxisMaximum;
    public float mAxisRange;
    /** Values at which labels are drawn, worked out when the chart is laid out. */
    public float[] mEntries = new float[0];
    public int mEntryCount;

    protected boolean mCustomAxisMin;
    protected boolean mCustomAxisMax;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected boolean mDrawLabels = true;
    protected DashPathEffect mGridDashPathEffect;
    protected int mLabelCount = 6;
    protected boolean mForceLabels;
    protected float mGranularity = 1f;
    protected boolean mGranularityEnabled;
    protected ValueFormatter mAxisValueFormatter;
    protected final List<LimitLine> mLimitLines = new ArrayList<>();

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
        mAxisRange = Math.abs(mAxisMaximum - min);
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - mAxisMinimum);
    }

    public void setAxisMinValue(float min) {
        setAxisMinimum(min);
    }

    public void setAxisMaxValue(float max) {
        setAxisMaximum(max);
    }

    /** Sets the range from the data unless the app fixed the ends. */
    public void calculate(float dataMin, float dataMax) {
        // The data bounds are taken as they are; MPAndroidChart's AxisBase widens them by spaceMin
        // and spaceMax, which this stub does not have.
        float min = mCustomAxisMin ? mAxisMinimum : dataMin;
        float max = mCustomAxisMax ? mAxisMaximum : dataMax;
        if (Math.abs(max - min) == 0f) {
            max = max + 1f;
            min = min - 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - min);
    }

    public boolean isAxisMinCustom() {
        return mCustomAxisMin;
    }

    public boolean isAxisMaxCustom() {
        return mCustomAxisMax;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        mGridDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getGridDashPathEffect() {
        return mGridDashPathEffect;
    }

    public void setLabelCount(int count) {
        mLabelCount = Math.max(2, Math.min(25, count));
        mForceLabels = false;
    }

    public void setLabelCount(int count, boolean force) {
        setLabelCount(count);
        mForceLabels = force;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public void setValueFormatter(ValueFormatter f) {
        mAxisValueFormatter = f;
    }

    public void addLimitLine(LimitLine l) {
        mLimitLines.add(l);
    }

    public void removeAllLimitLines() {
        mLimitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return mLimitLines;
    }

    /** Works out the label values: labelCount of them, evenly spread, or at a round interval. */
    public void computeEntries() {
        float min = mAxisMinimum, max = mAxisMaximum;
        int count = mLabelCount;
        if (mForceLabels) {
            mEntries = new float[count];
            float step = (max - min) / (count - 1);
            for (int i = 0; i < count; i++) mEntries[i] = min + step * i;
        } else {
            double interval = (max - min) / count;
            if (mGranularityEnabled && interval < mGranularity) interval = mGranularity;
            if (interval <= 0) interval = 1;
            // The step is rounded to 1, 2, 5 or 10 times a power of ten (0 to 37 with six labels:
            // 6.17 becomes 10, giving labels 0, 10, 20, 30); MPAndroidChart's axis renderer rounds
            // the step to one significant digit and raises it to ten only when that digit is above
            // five.
            double magnitude = Math.pow(10, Math.floor(Math.log10(interval)));
            double norm = interval / magnitude;
            interval = (norm > 5 ? 10 : norm > 2 ? 5 : norm > 1 ? 2 : 1) * magnitude;
            double first = Math.ceil(min / interval) * interval;
            List<Float> values = new ArrayList<>();
            for (double v = first; v <= max + interval * 1e-6; v += interval) values.add((float) v);
            mEntries = new float[values.size()];
            for (int i = 0; i < mEntries.length; i++) mEntries[i] = values.get(i);
        }
        mEntryCount = mEntries.length;
    }

    /** The label of mEntries[index]: the app's formatter, else the value, with decimals only where the range needs them. */
    public String getFormattedLabel(int index) {
        if (index < 0 || index >= mEntries.length) return "";
        float value = mEntries[index];
        if (mAxisValueFormatter != null) return mAxisValueFormatter.getAxisLabel(value, this);
        // Here the decimals depend on the axis range; MPAndroidChart's default axis formatter
        // takes its decimals from the label interval.
        return mAxisRange >= 10f ? String.valueOf(Math.round(value)) : String.format("%.1f", value);
    }
}
