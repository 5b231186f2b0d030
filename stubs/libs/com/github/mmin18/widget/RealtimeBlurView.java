// Stand-in for mmin18's RealtimeBlurView (library not served): each time it draws, it takes a downsampled copy of the window content behind it, box-blurs it and draws it with an overlay colour.
package com.github.mmin18.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Each draw captures the window's decor view into a quarter-size bitmap, blurs it with two CPU
 * box-blur passes and stretches it over the view under a white overlay, while mCapturing stops the
 * view from drawing into its own capture. Radius, downsample factor and overlay colour are fixed
 * and the XML attributes are ignored, unlike the library, which reads them from the layout.
 */
public class RealtimeBlurView extends View {
    private static final int DOWNSAMPLE = 4;
    private final float mBlurRadius;
    private final int mOverlayColor = 0xAAFFFFFF;
    private Bitmap mBlurredBitmap;
    private boolean mCapturing;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect mSrc = new Rect();
    private final Rect mDst = new Rect();

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBlurRadius = 10f * context.getResources().getDisplayMetrics().density;
    }

    private View findDecorView() {
        Context ctx = getContext();
        while (ctx instanceof ContextWrapper) {
            if (ctx instanceof Activity) return ((Activity) ctx).getWindow().getDecorView();
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        return getRootView();
    }

    /** Draws the window without this view into a small bitmap and blurs it. */
    private Bitmap capture() {
        View decor = findDecorView();
        int w = Math.max(1, getWidth() / DOWNSAMPLE), h = Math.max(1, getHeight() / DOWNSAMPLE);
        if (decor == null || getWidth() == 0 || getHeight() == 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int[] mine = new int[2], decorLoc = new int[2];
        getLocationOnScreen(mine);
        decor.getLocationOnScreen(decorLoc);
        canvas.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
        canvas.translate(decorLoc[0] - mine[0], decorLoc[1] - mine[1]);
        mCapturing = true;
        try {
            decor.draw(canvas);
        } finally {
            mCapturing = false;
        }
        boxBlur(bitmap, Math.max(1, Math.round(mBlurRadius / DOWNSAMPLE)));
        return bitmap;
    }

    private static void boxBlur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h], out = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            boolean horizontal = pass == 0;
            int lines = horizontal ? h : w, len = horizontal ? w : h;
            for (int line = 0; line < lines; line++) {
                for (int i = 0; i < len; i++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                        int c = px[horizontal ? line * w + k : k * w + line];
                        a += c >>> 24;
                        r += (c >> 16) & 0xFF;
                        g += (c >> 8) & 0xFF;
                        b += c & 0xFF;
                        n++;
                    }
                    out[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
                }
            }
            int[] t = px;
            px = out;
            out = t;
        }
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        if (mCapturing) return;
        mBlurredBitmap = capture();
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBlurredBitmap(canvas, mBlurredBitmap, mOverlayColor);
    }

    /** Draws the blurred copy stretched over the view, then the overlay colour. */
    protected void drawBlurredBitmap(Canvas canvas, Bitmap blurredBitmap, int overlayColor) {
        if (blurredBitmap != null) {
            mSrc.set(0, 0, blurredBitmap.getWidth(), blurredBitmap.getHeight());
            mDst.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(blurredBitmap, mSrc, mDst, mPaint);
        }
        mPaint.setColor(overlayColor);
        canvas.drawRect(mDst, mPaint);
    }
}
