// Stand-in for daasuu's BubbleLayout (library not served): a frame drawn as a speech bubble (rounded box with an arrow on its left) in the bubble and stroke colours the app sets.
package com.daasuu.bl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final float mArrowWidth, mArrowHeight, mArrowPosition, mCornersRadius, mStrokeWidth;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes are fixed and the arrow always sits on the left whatever attrs holds, unlike the
        // library, which reads arrow, corner, colour and stroke settings from the layout's
        // attributes.
        float density = context.getResources().getDisplayMetrics().density;
        mArrowWidth = 8f * density;
        mArrowHeight = 8f * density;
        mArrowPosition = 12f * density;
        mCornersRadius = 8f * density;
        mStrokeWidth = 1f * density;
        mFillPaint.setColor(Color.WHITE);
        mStrokePaint.setColor(Color.GRAY);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(mStrokeWidth);
        setWillNotDraw(false);
        setPadding(getPaddingLeft() + Math.round(mArrowWidth), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    public BubbleLayout setBubbleColor(int bubbleColor) {
        mFillPaint.setColor(bubbleColor);
        invalidate();
        return this;
    }

    public BubbleLayout setStrokeColor(int strokeColor) {
        mStrokePaint.setColor(strokeColor);
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mStrokeWidth / 2f;
        RectF box = new RectF(mArrowWidth + half, half, getWidth() - half, getHeight() - half);
        mPath.reset();
        mPath.addRoundRect(box, mCornersRadius, mCornersRadius, Path.Direction.CW);
        Path arrow = new Path();
        arrow.moveTo(box.left + mStrokeWidth, mArrowPosition);
        arrow.lineTo(half, mArrowPosition + mArrowHeight / 2f);
        arrow.lineTo(box.left + mStrokeWidth, mArrowPosition + mArrowHeight);
        arrow.close();
        mPath.op(arrow, Path.Op.UNION);
        canvas.drawPath(mPath, mFillPaint);
        canvas.drawPath(mPath, mStrokePaint);
        super.onDraw(canvas);
    }
}
