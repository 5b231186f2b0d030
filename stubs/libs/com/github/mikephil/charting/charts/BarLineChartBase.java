// Stand-in for MPAndroidChart's BarLineChartBase (library not served): a chart with an x axis, two y axes, a visible x window that can be dragged, tap-to-highlight and gesture callbacks; subclasses draw the data sets.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    protected final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    protected YAxisRenderer mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
    protected YAxisRenderer mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);

    protected float mXChartMin, mXChartMax;
    /** Left end of the visible x window. */
    protected float mViewXMin;
    protected float mVisibleXRangeMax = Float.NaN;
    protected float mVisibleXRangeMin = Float.NaN;

    protected boolean mDrawGridBackground;
    protected boolean mPinchZoomEnabled;
    protected boolean mScaleXEnabled = true;
    protected boolean mScaleYEnabled = true;
    protected boolean mDragEnabled = true;
    protected boolean mDoubleTapToZoomEnabled = true;

    protected final Paint mGridBackgroundPaint = new Paint();
    protected final Paint mXAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mXGridPaint = new Paint();
    protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mLegendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ChartTouchListener.ChartGesture mLastGesture = ChartTouchListener.ChartGesture.NONE;
    private GestureDetector mGestureDetector;

    public BarLineChartBase(Context context) {
        super(context);
        init(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mXGridPaint.setColor(Color.GRAY);
        mXGridPaint.setStyle(Paint.Style.STROKE);
        mHighlightPaint.setColor(Color.rgb(255, 187, 115));
        mHighlightPaint.setStrokeWidth(Utils.convertDpToPixel(0.5f));
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                mLastGesture = ChartTouchListener.ChartGesture.SINGLE_TAP;
                if (mGestureListener != null) mGestureListener.onChartSingleTapped(e);
                if (mData != null && mData.isHighlightEnabled()) highlightTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap here only records and reports the gesture, whereas MPAndroidChart
                // zooms in on a double tap when double-tap zoom is enabled.
                mLastGesture = ChartTouchListener.ChartGesture.DOUBLE_TAP;
                if (mGestureListener != null) mGestureListener.onChartDoubleTapped(e);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                mLastGesture = ChartTouchListener.ChartGesture.LONG_PRESS;
                if (mGestureListener != null) mGestureListener.onChartLongPressed(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling here is only reported and the view does not keep moving afterwards,
                // unlike MPAndroidChart, whose drag deceleration (on by default) carries the
                // scroll on after a fling.
                mLastGesture = ChartTouchListener.ChartGesture.FLING;
                if (mGestureListener != null) mGestureListener.onChartFling(e1, e2, velocityX, velocityY);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!mDragEnabled) return false;
                mLastGesture = ChartTouchListener.ChartGesture.DRAG;
                float window = getVisibleXRange();
                float perPixel = window / Math.max(1f, mViewPortHandler.contentWidth());
                float before = mViewXMin;
                setViewXMin(mViewXMin + distanceX * perPixel);
                if (before != mViewXMin && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (mGestureListener != null) mGestureListener.onChartTranslate(e2, -distanceX, -distanceY);
                invalidate();
                return true;
            }
        });
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    public void setRendererLeftYAxis(YAxisRenderer rendererLeftYAxis) {
        mAxisRendererLeft = rendererLeftYAxis;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /**
     * In this stub, pinch zoom, the scale flags and double-tap zoom are only stored and no gesture
     * ever zooms, unlike MPAndroidChart, where these settings switch pinch and double-tap zooming
     * on and off.
     */
    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    /** At most this much of the x range is shown at once; the rest is reached by dragging. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMax = maxXRange;
        setViewXMin(mViewXMin);
        invalidate();
    }

    public void setVisibleXRangeMinimum(float minXRange) {
        mVisibleXRangeMin = minXRange;
        invalidate();
    }

    /** Shows the whole x range again from its start. */
    public void fitScreen() {
        mViewXMin = mXChartMin;
        invalidate();
    }

    /** Scrolls the visible window so that it starts at xValue (as far as the data reaches). */
    public void moveViewToX(float xValue) {
        setViewXMin(xValue);
        invalidate();
    }

    protected float getVisibleXRange() {
        float full = mXChartMax - mXChartMin;
        float range = full;
        if (!Float.isNaN(mVisibleXRangeMax) && range > mVisibleXRangeMax) range = mVisibleXRangeMax;
        if (!Float.isNaN(mVisibleXRangeMin) && range < mVisibleXRangeMin) range = Math.min(full, mVisibleXRangeMin);
        return range;
    }

    protected void setViewXMin(float x) {
        float max = mXChartMax - getVisibleXRange();
        mViewXMin = Math.max(mXChartMin, Math.min(max, x));
    }

    /** Extra x space on each side of the data (bars need half a bar). */
    protected float getXOffset() {
        return 0f;
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) return;
        calcMinMax();
        setViewXMin(mViewXMin);
    }

    protected void calcMinMax() {
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE;
        float lMin = Float.MAX_VALUE, lMax = -Float.MAX_VALUE, rMin = Float.MAX_VALUE, rMax = -Float.MAX_VALUE;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getEntryCount() == 0) continue;
            xMin = Math.min(xMin, set.getXMin());
            xMax = Math.max(xMax, set.getXMax());
            if (set.getAxisDependency() == YAxis.AxisDependency.LEFT) {
                lMin = Math.min(lMin, set.getYMin());
                lMax = Math.max(lMax, set.getYMax());
            } else {
                rMin = Math.min(rMin, set.getYMin());
                rMax = Math.max(rMax, set.getYMax());
            }
        }
        List<String> xVals = mData.getXVals();
        if (xVals != null) {
            xMin = 0f;
            xMax = Math.max(xVals.size() - 1, xMax == -Float.MAX_VALUE ? 0f : xMax);
        }
        if (xMin == Float.MAX_VALUE) {
            xMin = 0f;
            xMax = 0f;
        }
        if (lMin == Float.MAX_VALUE) {
            lMin = rMin;
            lMax = rMax;
        }
        if (rMin == Float.MAX_VALUE) {
            rMin = lMin;
            rMax = lMax;
        }
        if (lMin == Float.MAX_VALUE) {
            lMin = rMin = 0f;
            lMax = rMax = 0f;
        }
        mXChartMin = xMin - getXOffset();
        mXChartMax = xMax + getXOffset();
        mXAxis.calculate(mXChartMin, mXChartMax);
        calculateYAxis(mAxisLeft, lMin, lMax);
        calculateYAxis(mAxisRight, rMin, rMax);
    }

    private void calculateYAxis(YAxis axis, float min, float max) {
        float space = Math.abs(max - min) == 0f ? Math.abs(max) / 10f : Math.abs(max - min) / 10f;
        axis.calculate(axis.isAxisMinCustom() ? min : min - space, axis.isAxisMaxCustom() ? max : max + space);
    }

    private boolean hasLegendEntries() {
        if (!mLegend.isEnabled() || mData == null || mLegend.getForm() == Legend.LegendForm.NONE) return false;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getLabel() != null && !set.getLabel().isEmpty()) return true;
        }
        return false;
    }

    private float maxLabelWidth(YAxis axis) {
        mXAxisPaint.setTextSize(axis.getTextSize());
        float width = 0f;
        for (int i = 0; i < axis.mEntryCount; i++) width = Math.max(width, mXAxisPaint.measureText(axis.getFormattedLabel(i)));
        return width;
    }

    protected void calculateOffsets() {
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        mAxisRendererLeft.computeAxis();
        mAxisRendererRight.computeAxis();
        float pad = Utils.convertDpToPixel(10f);
        float left = pad, right = pad, top = pad, bottom = pad;
        if (mAxisLeft.needsOffset()) left += maxLabelWidth(mAxisLeft);
        if (mAxisRight.needsOffset()) right += maxLabelWidth(mAxisRight);
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            float h = mXAxis.getTextSize() + Utils.convertDpToPixel(4f);
            XAxis.XAxisPosition pos = mXAxis.getPosition();
            if (pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED) bottom += h;
            if (pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED) top += h;
        }
        if (hasLegendEntries()) bottom += mLegend.getTextSize() + Utils.convertDpToPixel(6f);
        mViewPortHandler.restrainViewPort(getPaddingLeft() + left, getPaddingTop() + top,
                getPaddingRight() + right, getPaddingBottom() + bottom);
        float window = getVisibleXRange();
        mLeftAxisTransformer.prepareMatrixValuePx(mViewXMin, window, mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
        mRightAxisTransformer.prepareMatrixValuePx(mViewXMin, window, mAxisRight.mAxisRange, mAxisRight.mAxisMinimum);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEmpty()) {
            drawNoData(canvas);
            return;
        }
        calculateOffsets();
        if (mDrawGridBackground) canvas.drawRect(mViewPortHandler.getContentRect(), mGridBackgroundPaint);
        drawXGridLines(canvas);
        mAxisRendererLeft.renderGridLines(canvas);
        mAxisRendererRight.renderGridLines(canvas);
        mAxisRendererLeft.renderLimitLines(canvas);
        mAxisRendererRight.renderLimitLines(canvas);
        int clip = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        drawData(canvas);
        drawHighlights(canvas);
        canvas.restoreToCount(clip);
        drawXAxisLineAndLabels(canvas);
        mAxisRendererLeft.renderAxisLine(canvas);
        mAxisRendererRight.renderAxisLine(canvas);
        mAxisRendererLeft.renderAxisLabels(canvas);
        mAxisRendererRight.renderAxisLabels(canvas);
        drawValues(canvas);
        drawMarkers(canvas);
        drawLegend(canvas);
        drawDescription(canvas);
    }

    /** Draws every data set. */
    protected abstract void drawData(Canvas canvas);

    /** Draws the highlight of the selected value of one data set. */
    protected abstract void drawHighlight(Canvas canvas, IDataSet<? extends Entry> set, Entry e, float[] px);

    /** Pixel position of an entry, as its data set's axis maps it. */
    protected float[] toPixels(IDataSet<? extends Entry> set, Entry e) {
        float[] pts = {e.getX(), e.getY()};
        getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
        return pts;
    }

    protected boolean isVisibleX(float x) {
        return x >= mViewXMin - 0.5f && x <= mViewXMin + getVisibleXRange() + 0.5f;
    }

    private float[] xLabelValues() {
        List<String> xVals = mData.getXVals();
        if (xVals != null) {
            int first = (int) Math.ceil(mViewXMin), last = (int) Math.floor(mViewXMin + getVisibleXRange());
            float widest = 1f;
            mXAxisPaint.setTextSize(mXAxis.getTextSize());
            for (String s : xVals) widest = Math.max(widest, mXAxisPaint.measureText(s));
            float perLabel = mViewPortHandler.contentWidth() / Math.max(1, last - first + 1);
            int step = Math.max(1, (int) Math.ceil(widest / Math.max(1f, perLabel)));
            int n = last < first ? 0 : (last - first) / step + 1;
            float[] values = new float[n];
            for (int i = 0; i < n; i++) values[i] = first + i * step;
            return values;
        }
        mXAxis.computeEntries();
        return mXAxis.mEntries;
    }

    private String xLabel(float value, int index) {
        List<String> xVals = mData.getXVals();
        if (xVals != null) {
            int i = Math.round(value);
            return i >= 0 && i < xVals.size() ? xVals.get(i) : "";
        }
        return mXAxis.getFormattedLabel(index);
    }

    protected void drawXGridLines(Canvas canvas) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawGridLinesEnabled()) return;
        mXGridPaint.setPathEffect(mXAxis.getGridDashPathEffect());
        for (float v : xLabelValues()) {
            if (!isVisibleX(v)) continue;
            float[] pts = {v, 0f};
            mLeftAxisTransformer.pointValuesToPixel(pts);
            canvas.drawLine(pts[0], mViewPortHandler.contentTop(), pts[0], mViewPortHandler.contentBottom(), mXGridPaint);
        }
    }

    protected void drawXAxisLineAndLabels(Canvas canvas) {
        if (!mXAxis.isEnabled()) return;
        XAxis.XAxisPosition pos = mXAxis.getPosition();
        boolean bottom = pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED || pos == XAxis.XAxisPosition.BOTTOM_INSIDE;
        boolean top = pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED || pos == XAxis.XAxisPosition.TOP_INSIDE;
        if (mXAxis.isDrawAxisLineEnabled()) {
            mXGridPaint.setPathEffect(null);
            if (bottom) canvas.drawLine(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom(), mViewPortHandler.contentRight(), mViewPortHandler.contentBottom(), mXGridPaint);
            if (top) canvas.drawLine(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop(), mViewPortHandler.contentRight(), mViewPortHandler.contentTop(), mXGridPaint);
        }
        if (!mXAxis.isDrawLabelsEnabled()) return;
        mXAxisPaint.setTextSize(mXAxis.getTextSize());
        mXAxisPaint.setColor(mXAxis.getTextColor());
        mXAxisPaint.setTextAlign(Paint.Align.CENTER);
        float gap = Utils.convertDpToPixel(4f);
        float[] values = xLabelValues();
        for (int i = 0; i < values.length; i++) {
            if (!isVisibleX(values[i])) continue;
            String label = xLabel(values[i], i);
            if (label == null || label.isEmpty()) continue;
            float[] pts = {values[i], 0f};
            mLeftAxisTransformer.pointValuesToPixel(pts);
            float x = pts[0];
            if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                float half = mXAxisPaint.measureText(label) / 2f;
                x = Math.max(half, Math.min(getWidth() - half, x));
            }
            if (bottom) canvas.drawText(label, x, mViewPortHandler.contentBottom() + gap + mXAxis.getTextSize(), mXAxisPaint);
            if (top) canvas.drawText(label, x, mViewPortHandler.contentTop() - gap, mXAxisPaint);
        }
    }

    protected void drawValues(Canvas canvas) {
        int visible = 0;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) if (isVisibleX(set.getEntryForIndex(i).getX())) visible++;
        }
        if (visible >= mMaxVisibleCount) return;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (!set.isDrawValuesEnabled()) continue;
            mValuePaint.setTextSize(set.getValueTextSize());
            mValuePaint.setColor(Color.BLACK);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (!isVisibleX(e.getX())) continue;
                float[] px = valuePosition(set, e);
                // In this stub, values are always drawn in black with one decimal place, unlike
                // MPAndroidChart, which uses each data set's value formatter and value text
                // colour.
                canvas.drawText(String.format("%.1f", e.getY()), px[0], px[1], mValuePaint);
            }
        }
    }

    /** Where a value's text goes: just above its point. */
    protected float[] valuePosition(IDataSet<? extends Entry> set, Entry e) {
        float[] px = toPixels(set, e);
        px[1] -= Utils.convertDpToPixel(5f);
        return px;
    }

    protected void drawHighlights(Canvas canvas) {
        if (mIndicesToHighlight == null) return;
        for (Highlight h : mIndicesToHighlight) {
            Entry e = getEntryForHighlight(h);
            if (e == null) continue;
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
            if (!set.isHighlightEnabled()) continue;
            float[] px = toPixels(set, e);
            drawHighlight(canvas, set, e, px);
        }
    }

    protected void drawMarkers(Canvas canvas) {
        if (mMarker == null || !mDrawMarkers || mIndicesToHighlight == null) return;
        for (Highlight h : mIndicesToHighlight) {
            Entry e = getEntryForHighlight(h);
            if (e == null || !isVisibleX(e.getX())) continue;
            float[] px = toPixels(mData.getDataSetByIndex(h.getDataSetIndex()), e);
            mMarker.refreshContent(e, h);
            mMarker.measureAndLayout();
            mMarker.draw(canvas, px[0], px[1]);
        }
    }

    protected void drawLegend(Canvas canvas) {
        if (!hasLegendEntries()) return;
        float size = mLegend.getTextSize();
        float x = mViewPortHandler.contentLeft();
        // This stub always draws the legend as a single row at the bottom left, built from the
        // data set labels and each set's first colour, unlike MPAndroidChart, which honours the
        // legend's alignment, orientation, wrapping and custom entries.
        float y = getHeight() - getPaddingBottom() - Utils.convertDpToPixel(3f);
        mLegendPaint.setTextSize(size);
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            String label = set.getLabel();
            if (label == null || label.isEmpty()) continue;
            mLegendPaint.setColor(set.getColor());
            float formSize = Utils.convertDpToPixel(8f);
            switch (mLegend.getForm()) {
                case LINE:
                    mLegendPaint.setStrokeWidth(Utils.convertDpToPixel(3f));
                    canvas.drawLine(x, y - size / 3f, x + formSize, y - size / 3f, mLegendPaint);
                    break;
                case CIRCLE:
                    canvas.drawCircle(x + formSize / 2f, y - size / 3f, formSize / 2f, mLegendPaint);
                    break;
                default:
                    canvas.drawRect(x, y - size / 3f - formSize / 2f, x + formSize, y - size / 3f + formSize / 2f, mLegendPaint);
            }
            x += formSize + Utils.convertDpToPixel(5f);
            mLegendPaint.setColor(mLegend.getTextColor());
            canvas.drawText(label, x, y, mLegendPaint);
            x += mLegendPaint.measureText(label) + Utils.convertDpToPixel(10f);
        }
    }

    /** Selects the entry nearest to a tap (tapping the selected one again clears it). */
    private void highlightTap(float x, float y) {
        Highlight best = null;
        float bestDist = Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(s);
            if (!set.isHighlightEnabled()) continue;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (!isVisibleX(e.getX())) continue;
                float[] px = toPixels(set, e);
                float dist = Math.abs(px[0] - x) * 1000f + Math.abs(px[1] - y);
                if (dist < bestDist) {
                    bestDist = dist;
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        if (best != null && mIndicesToHighlight != null && mIndicesToHighlight.length == 1
                && mIndicesToHighlight[0].getX() == best.getX() && mIndicesToHighlight[0].getDataSetIndex() == best.getDataSetIndex()) {
            best = null;
        }
        highlightValue(best, true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastGesture = ChartTouchListener.ChartGesture.NONE;
            if (mGestureListener != null) mGestureListener.onChartGestureStart(event, mLastGesture);
        }
        boolean handled = mGestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            if (mGestureListener != null) mGestureListener.onChartGestureEnd(event, mLastGesture);
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
        }
        return handled || super.onTouchEvent(event);
    }
}
