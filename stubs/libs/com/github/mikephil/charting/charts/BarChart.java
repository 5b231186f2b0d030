// Stand-in for MPAndroidChart's BarChart (library not served): holds the bar data the app sets and draws it plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;

public class BarChart extends BarLineChartBase<BarData> {
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mDrawBarShadow;
    private boolean mDrawValueAboveBar = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    @Override
    protected float getXOffset() {
        return mData == null ? 0.5f : mData.getBarWidth() / 2f;
    }

    private float[] barRect(IDataSet<? extends Entry> set, Entry e) {
        float half = mData.getBarWidth() / 2f;
        float base = Math.max(0f, getAxis(set.getAxisDependency()).mAxisMinimum);
        float[] pts = {e.getX() - half, e.getY(), e.getX() + half, base};
        getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
        return pts;
    }

    @Override
    protected void drawData(Canvas canvas) {
        mBarPaint.setStyle(Paint.Style.FILL);
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                if (!isVisibleX(e.getX())) continue;
                float[] r = barRect(set, e);
                if (mDrawBarShadow) {
                    mBarPaint.setColor(set.getBarShadowColor());
                    canvas.drawRect(r[0], mViewPortHandler.contentTop(), r[2], mViewPortHandler.contentBottom(), mBarPaint);
                }
                // Each bar gets the set's first colour and stacked entries are not split into
                // segments, unlike MPAndroidChart, which gives bars the set's colours in turn and
                // draws each stack segment separately.
                mBarPaint.setColor(set.getColor());
                canvas.drawRect(r[0], Math.min(r[1], r[3]), r[2], Math.max(r[1], r[3]), mBarPaint);
            }
        }
    }

    @Override
    protected void drawHighlight(Canvas canvas, IDataSet<? extends Entry> set, Entry e, float[] px) {
        float[] r = barRect(set, e);
        mBarPaint.setColor(((IBarDataSet) set).getHighLightColor());
        // The alpha is fixed at 120, unlike MPAndroidChart, which takes the highlight alpha from
        // the data set.
        mBarPaint.setAlpha(120);
        canvas.drawRect(r[0], Math.min(r[1], r[3]), r[2], Math.max(r[1], r[3]), mBarPaint);
        mBarPaint.setAlpha(255);
    }

    @Override
    protected float[] valuePosition(IDataSet<? extends Entry> set, Entry e) {
        float[] px = toPixels(set, e);
        float gap = Utils.convertDpToPixel(4.5f);
        px[1] = mDrawValueAboveBar ? px[1] - gap : px[1] + gap + set.getValueTextSize();
        return px;
    }
}
