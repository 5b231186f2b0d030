/*
 * Blur view that draws its blurred background clipped to a fixed outline instead of the full
 * rectangle. RealtimeBlurView calls drawBlurredBitmap with the blurred bitmap and the overlay
 * color. The bitmap is stretched over the view through a BitmapShader, and the outline is built in
 * a 355 x 84 design space and scaled to the view size. The outline is filled twice, first with the
 * blur and then with the overlay color. The paints and the rectangle are allocated once in the
 * constructor and reused on every draw.
 */
package com.norsato.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.github.mmin18.widget.RealtimeBlurView;

public class CustomShapeBlurView extends RealtimeBlurView {

    Context context;

    public CustomShapeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        mPaintDes = new Paint();

        mPaintBorder = new Paint();

        mRectF = new RectF();
    }


    Paint mPaintDes;
    Paint mPaintBorder;
    RectF mRectF;

    @Override
    protected void drawBlurredBitmap(Canvas canvas, Bitmap blurredBitmap, int overlayColor) {
        // With no bitmap nothing is drawn at all, not even the overlay.
        if (blurredBitmap != null) {
            // Left and top are not set here; they stay 0 because computeBounds below writes the
            // path's unscaled bounds into mRectF, and those bounds start at 0.
            mRectF.right = getWidth();
            mRectF.bottom = getHeight();

            mPaintDes.reset();
            mPaintDes.setAntiAlias(true);

            BitmapShader shader = new BitmapShader(blurredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            // The shader matrix stretches the bitmap to the view size: a 355 x 84 bitmap in a 710
            // x 168 view is scaled by 2 on each axis.
            matrix.postScale(mRectF.width() / blurredBitmap.getWidth(), mRectF.height() / blurredBitmap.getHeight());
            shader.setLocalMatrix(matrix);
            mPaintDes.setShader(shader);
            // rounded pill outline (355 x 84) with a notch cut into the top centre
            Path path = new Path();
            path.moveTo(178, 60);
            path.cubicTo(198.9f, 60, 215.8f, 42.1f, 215.8f, 20);
            path.cubicTo(215.8f, 10.6f, 222.2f, 0, 231.6f, 0);
            path.lineTo(284, 0);
            path.lineTo(313.1f, 0);
            path.cubicTo(315.0f, 0, 315.9f, 0, 316.7f, 0);
            path.cubicTo(337.5f, 0.8f, 354.2f, 17.6f, 355, 38.4f);
            path.cubicTo(355, 39.2f, 355, 40.1f, 355, 42);
            path.cubicTo(355, 43.9f, 355, 44.8f, 355, 45.6f);
            path.cubicTo(354.2f, 66.4f, 337.5f, 83.1f, 316.7f, 84);
            path.cubicTo(315.9f, 84, 315.0f, 84, 313.1f, 84);
            path.lineTo(41.9f, 84);
            path.cubicTo(40, 84, 39.1f, 84, 38.3f, 84);
            path.cubicTo(17.5f, 83.1f, 0.8f, 66.4f, 0, 45.6f);
            path.cubicTo(0, 44.8f, 0, 43.9f, 0, 42);
            path.cubicTo(0, 40.1f, 0, 39.2f, 0, 38.4f);
            path.cubicTo(0.8f, 17.6f, 17.5f, 0.8f, 38.3f, 0);
            path.cubicTo(39.1f, 0, 40, 0, 41.9f, 0);
            path.lineTo(63.4f, 0);
            path.lineTo(124.4f, 0);
            path.cubicTo(133.7f, 0, 140.1f, 10.6f, 140.1f, 20);
            path.cubicTo(140.1f, 42.1f, 157.1f, 60, 178, 60);

            Matrix pathMatrix = new Matrix();
            // Scale factors from design units to pixels: a 710 x 168 view doubles the path,
            // putting the notch bottom (178, 60) at (356, 120). They must be read before
            // computeBounds overwrites mRectF.
            float widthSpacing = mRectF.width() / 355;
            float heightSpacing = mRectF.height() / 84;
            pathMatrix.postScale(widthSpacing, heightSpacing);
            path.computeBounds(mRectF, true);
            path.transform(pathMatrix);
            canvas.drawPath(path, mPaintDes);

            mPaintDes.reset();
            mPaintDes.setAntiAlias(true);
            // Filling the same path with the overlay color tints only the outlined area, so the
            // corners outside it stay untouched.
            mPaintDes.setColor(overlayColor);
            canvas.drawPath(path, mPaintDes);
        }
    }
}
