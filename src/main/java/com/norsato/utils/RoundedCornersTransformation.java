/*
 * Converts the dp sizes to pixels once at construction and builds a string key from the raw
 * arguments; equals, hashCode and updateDiskCacheKey all use that key, so Glide treats
 * transformations with equal arguments as the same. transform paints the source through a shader
 * into a same-size bitmap, shaped to a rounded rectangle inset by the margin, then strokes the
 * border inside that rectangle.
 */
package com.norsato.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation: the picture with rounded corners inside a margin, framed by a border.
 * Radius, margin and border width are in dp; the border colour is "#RRGGBB".
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    private static final String ID = "com.norsato.utils.RoundedCornersTransformation";
    private final float radius;
    private final float margin;
    private final float borderWidth;
    private final int borderColor;
    private final String key;

    public RoundedCornersTransformation(Context context, int radiusDp, int marginDp, String borderColor, int borderWidthDp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Pixel sizes: 8 dp at density 2.0 gives a 16 px radius.
        this.radius = radiusDp * density;
        this.margin = marginDp * density;
        this.borderWidth = borderWidthDp * density;
        // parseColor throws IllegalArgumentException for text it cannot read, so a bad colour
        // fails when the transformation is built.
        this.borderColor = Color.parseColor(borderColor);
        // Built from the dp values and the colour text: 8, 0, "#FFFFFF", 2 yields ID followed by
        // "8/0/#FFFFFF/2".
        this.key = ID + radiusDp + "/" + marginDp + "/" + borderColor + "/" + borderWidthDp;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output keeps the source size; outWidth and outHeight are not used. Alpha lets the
        // margin and cut corners stay transparent.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        RectF rect = new RectF(margin, margin, width - margin, height - margin);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(borderWidth);
            border.setColor(borderColor);
            // A stroke lies half on each side of its path, so insetting by half keeps the border
            // inside the picture's edge: a 4 px border is drawn on a path 2 px in.
            float inset = borderWidth / 2;
            canvas.drawRoundRect(new RectF(rect.left + inset, rect.top + inset, rect.right - inset, rect.bottom - inset), radius, radius, border);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(key.getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransformation && ((RoundedCornersTransformation) o).key.equals(key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
