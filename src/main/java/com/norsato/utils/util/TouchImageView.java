/*
 * Keeps the view's normal scale type while unzoomed and switches to ScaleType.MATRIX while zoomed.
 * One shared matrix is driven by pinch gestures, drags and setZoom. zoom tracks the overall scale
 * between 1 and 4, and falling back to about 1 restores the original scale type through resetZoom.
 * Touch events go to the scale detector first, and a tap counts as a click only while unzoomed.
 */
package com.norsato.utils.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that the user can pinch to zoom (1x to 4x) and drag while zoomed.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MAX_ZOOM = 4f;
    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * The scale type from the layout, restored on every reset.
     */
    private ScaleType normalScaleType;
    private float zoom = 1f;
    /**
     * The last pointer position; each move pans by the difference from it, so panning is
     * incremental.
     */
    private float lastX, lastY;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalScaleType = getScaleType();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps each step so zoom stays between 1 and MAX_ZOOM. At zoom 3 a factor of 2
                // becomes 4/3, giving zoom 4; at zoom 1.2 a factor of 0.5 becomes 1/1.2, landing
                // on 1.
                float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
                // Starting from the matrix that the normal scale type produced keeps the picture
                // from jumping when the scale type changes.
                if (zoom == 1f && factor > 1f) {
                    zoomMatrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                zoom *= factor;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(zoomMatrix);
                // Values just above 1 left over from float rounding are snapped back to the
                // unzoomed state.
                if (zoom <= 1.01f) {
                    resetZoom();
                }
                return true;
            }
        });
    }

    public float getCurrentZoom() {
        return zoom;
    }

    /** Zooms to the given scale (1 = unzoomed) around the view's centre. */
    public void setZoom(float scale) {
        // Resets first, so the image matrix is the normal layout's before the scale around the
        // centre is applied; a scale at or below 1 just leaves the view unzoomed.
        resetZoom();
        float target = Math.max(1f, Math.min(scale, MAX_ZOOM));
        if (target > 1f) {
            zoomMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
            zoomMatrix.postScale(target, target, getWidth() / 2f, getHeight() / 2f);
            setImageMatrix(zoomMatrix);
            zoom = target;
        }
    }

    /** Back to the unzoomed picture. */
    public void resetZoom() {
        zoom = 1f;
        zoomMatrix.reset();
        setScaleType(normalScaleType);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // No panning while unzoomed or while a pinch is in progress, so a pinch does not
                // also drag the picture.
                if (zoom > 1f && !scaleDetector.isInProgress()) {
                    zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(zoomMatrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Only an unzoomed tap counts as a click; releasing a drag or a pinch while zoomed
                // does not.
                if (zoom == 1f) {
                    performClick();
                }
                break;
            default:
                break;
        }
        // Every event is consumed, so the detector keeps receiving the whole gesture.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
