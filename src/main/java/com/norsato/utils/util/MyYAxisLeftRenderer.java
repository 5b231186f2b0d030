/*
 * Extends MPAndroidChart's left-axis renderer. After the library draws the normal labels, it draws
 * up to three extra value labels at the heights of the given ages, using the label paint's size
 * and alignment and skipping any that fall outside the chart's vertical bounds. Without the
 * skin-age flag it behaves like the base renderer.
 */
package com.norsato.utils.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Left axis of the skin-age chart: besides the normal labels it marks the good age (green), the
 * bad age (red) and the user's age (bold pink) at their heights.
 */
public class MyYAxisLeftRenderer extends YAxisRenderer {

    private final boolean isSkinAge;
    private final int age;
    private final int goodAge;
    private final int badAge;
    /**
     * Shared by all three marks; colour and typeface are set again for each one.
     */
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyYAxisLeftRenderer(boolean isSkinAge, int age, int goodAge, int badAge, ViewPortHandler viewPortHandler,
                               YAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
        this.isSkinAge = isSkinAge;
        this.age = age;
        this.goodAge = goodAge;
        this.badAge = badAge;
    }

    @Override
    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
        super.drawYLabels(c, fixedPosition, positions, offset);
        if (!isSkinAge) {
            return;
        }
        // Copied on every draw, so the marks keep matching the regular labels even after the axis
        // text size changes.
        markPaint.setTextSize(mAxisLabelPaint.getTextSize());
        markPaint.setTextAlign(mAxisLabelPaint.getTextAlign());
        mark(c, fixedPosition, offset, goodAge, Color.parseColor("#3cb371"), false);
        mark(c, fixedPosition, offset, badAge, Color.parseColor("#e52e2d"), false);
        // The user's age is drawn last, so it covers a good or bad mark at the same height.
        mark(c, fixedPosition, offset, age, Color.parseColor("#E8457B"), true);
    }

    private void mark(Canvas c, float x, float offset, int value, int color, boolean bold) {
        // Only the y value matters; pointValuesToPixel converts the pair in place, leaving the
        // pixel height in pts[1].
        float[] pts = {0f, value};
        mTrans.pointValuesToPixel(pts);
        if (!mViewPortHandler.isInBoundsY(pts[1])) {
            return;
        }
        markPaint.setColor(color);
        markPaint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // offset is the same vertical shift the base renderer applies to its own labels.
        c.drawText(String.valueOf(value), x, pts[1] + offset, markPaint);
    }
}
