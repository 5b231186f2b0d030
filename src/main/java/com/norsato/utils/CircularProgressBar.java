/*
 * Custom view that draws a filled disc, a stroked progress arc starting at the top, and up to two
 * centred text lines. The setters store a value and call invalidate so that onDraw repaints.
 * setProgress instead animates the arc's sweep from its current angle to the new one over
 * mAnimationDuration (400 ms) with a decelerating curve. One Paint is shared by every drawing
 * step, so each step sets its own color, style, stroke and typeface. The steps run in a fixed
 * order: disc, arc, upper text, lower text.
 */
package com.norsato.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class CircularProgressBar extends View {

    private final float mStartAngle = -90.0f; // are floats! -90 start from top point of circle
    /**
     * Current sweep, updated on every animation frame by setProgress and read by drawOutlineArc.
     */
    private float mSweepAngle = 0.0f; // are floats! 0 start from top point of circle
    private float mMaxSweepAngle = 360.0f; // are floats! 360 covers full circle
    private int mStrokeWidth = 20;
    private int mAnimationDuration = 400;
    /**
     * The progress value that maps to mMaxSweepAngle: with 10 and 360, each unit of progress is 36
     * degrees.
     */
    private int mMaxProgress = 10;
    private boolean mDrawText = false;
    private boolean mDrawText2 = false;
    private boolean mRoundedCorners = true;
    /**
     * Copied from getWidth/getHeight at the start of each onDraw, so they stay 0 until the first
     * draw.
     */
    private int mViewWidth;
    private int mViewHeight;

    // arc color and background of circular progress inside circle
    private int mProgressColor = Color.BLACK;
    private int mProgressInsideColor = Color.BLACK;

    private int mTextColor = Color.BLACK;

    private final Paint mPaint;

    private int mLowerTextColor = Color.BLACK;

    private int mUpperTextColor = Color.BLACK;

    private String text;
    private String textlower;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressBar(Context context,
                               AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Sizes are refreshed first so that every helper below uses the current layout size.
        initMeasurments();
        drawCircle(canvas);
        drawOutlineArc(canvas);

        if (mDrawText) {
            drawText(canvas);
        }
        if (mDrawText2) {
            drawTextlower(canvas);
        }
    }

    private void initMeasurments() {
        mViewWidth = getWidth();
        mViewHeight = getHeight();
    }

    private void drawCircle(Canvas canvas) {

        mPaint.setColor(mProgressInsideColor);
        mPaint.setStyle(Paint.Style.FILL);

        // The disc's diameter is the view's shorter side, and it is centred at (radius, radius),
        // so it hugs the top-left: a 200 x 100 view gets a radius-50 disc centred at (50, 50).
        float radius = Math.min(mViewWidth, mViewHeight) / 2f;
        canvas.drawCircle(radius, radius, radius, mPaint);
    }

    private void drawOutlineArc(Canvas canvas) {
        int diameter = Math.min(mViewWidth, mViewHeight);
        // Insetting the oval by half the stroke keeps the stroke inside the view. outerOvalSize is
        // the right and bottom coordinate: with diameter 200 and stroke 20 the oval spans 10 to
        // 190, so the stroke reaches exactly 0 and 200.
        float pad = (float) (mStrokeWidth / 2.0);
        float outerOvalSize = diameter - pad;
        final RectF outerOval = new RectF(pad, pad, outerOvalSize, outerOvalSize);

        mPaint.setColor(mProgressColor);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(mRoundedCorners ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        mPaint.setStyle(Paint.Style.STROKE);

        // useCenter false draws only the ring segment rather than a pie wedge back to the centre.
        canvas.drawArc(outerOval, mStartAngle, mSweepAngle, false, mPaint);
    }

    private void drawText(Canvas canvas) {
        mPaint.setTextSize(Math.min(mViewWidth, mViewHeight) / 3f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Stroke width and FILL style are reset here because drawOutlineArc left the shared Paint
        // in STROKE mode with the progress width.
        mPaint.setStrokeWidth(0);
        mPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        // text color
        mPaint.setColor(mUpperTextColor);
        mPaint.setStyle(Paint.Style.FILL);
        // The horizontal centre uses the canvas width, not the shorter side used for the text
        // size, nudged 5 px left; the lower line uses 6 px.
        int xPos = (canvas.getWidth() / 2) - 5;

        // Subtracting the average of descent and ascent (ascent is negative) puts the glyphs'
        // vertical middle at the canvas centre. The -30 then lifts the upper line, and the lower
        // line's +30 drops it, so the two lines straddle the centre.
        int yPos = (int) ((canvas.getHeight() / 2) - ((mPaint.descent() + mPaint.ascent()) / 2)) - 30;
        canvas.drawText(text, xPos, yPos, mPaint);

    }

    // show this for below default text
    private void drawTextlower(Canvas canvas) {
        // Half the upper text's size: a 300 px shorter side gives 100 px upper text and 50 px
        // lower text.
        mPaint.setTextSize(Math.min(mViewWidth, mViewHeight) / 6f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStrokeWidth(0);
        // text color
        mPaint.setColor(mLowerTextColor);
        mPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        mPaint.setStyle(Paint.Style.FILL);
        int xPos = (canvas.getWidth() / 2) - 6;
        int yPos = (int) ((canvas.getHeight() / 2) - ((mPaint.descent() + mPaint.ascent()) / 2)) + 30;
        canvas.drawText(textlower, xPos, yPos, mPaint);
    }

    private float calcSweepAngleFromProgress(double progress) {
        // mMaxSweepAngle is a float, so the division is floating-point: progress 2.5 gives 36 x
        // 2.5 = 90 degrees. Values are not clamped, so progress 12 gives 432.
        return (mMaxSweepAngle / mMaxProgress) * (float) progress;
    }

    private int calcProgressFromSweepAngle(float sweepAngle) {
        // Inverse of the mapping above, truncated to int: 90 degrees gives (90 x 10) / 360 = 2.5,
        // returned as 2.
        return (int) ((sweepAngle * mMaxProgress) / mMaxSweepAngle);
    }

    /**
     * Passing null throws a NullPointerException when the Double is unboxed for
     * calcSweepAngleFromProgress. Starting from mSweepAngle makes each call continue from wherever
     * the arc currently is.
     */
    public void setProgress(Double progress) {

        final ValueAnimator animation = ValueAnimator.ofFloat(mSweepAngle, calcSweepAngleFromProgress(progress));
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(mAnimationDuration);
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the interpolated angle and requests a redraw, so onDraw picks
                // up the new sweep.
                mSweepAngle = (Float) animation.getAnimatedValue();
                invalidate(); // calls onDraw
            }
        });
        animation.start();
    }

    public void setProgressColor(int color) {
        mProgressColor = color;
        invalidate();
    }

    public void setProgressInsideColor(int color) {
        mProgressInsideColor = color;
        invalidate();
    }


    public void setProgressWidth(int width) {
        mStrokeWidth = width;
        invalidate();
    }


    /**
     * Sets the upper and lower text colors together; setTextColor(int, boolean) changes just one
     * of them.
     */
    public void setTextColor(int color) {
        mTextColor = color;
        mUpperTextColor = color;
        mLowerTextColor = color;
        invalidate();
    }

    public void setTextColor(int color, boolean lower) {
        if (lower) {
            mLowerTextColor = color;
        } else {
            mUpperTextColor = color;
        }
        invalidate();
    }

    //setup this to show default text
    public void showProgressTextUpper(boolean drawText, String Text, int color) {
        // The color passed here replaces any earlier setTextColor value for the upper line. The
        // text is drawn only while drawText is true.
        mDrawText = drawText;
        text = Text;
        mUpperTextColor = color;
        invalidate();
    }

    //show this for below default text
    public void showProgressTextLower(boolean drawText2, String Text, int color) {
        mDrawText2 = drawText2;
        textlower = Text;
        mLowerTextColor = color;
        invalidate();
    }

    public void useRoundedCorners(boolean roundedCorners) {
        mRoundedCorners = roundedCorners;
        invalidate();
    }
}
