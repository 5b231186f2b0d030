/*
 * Stretches a VideoView to the size its parent offers, replacing the dimensions VideoView fits to
 * the video.
 */
package com.norsato.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullScreenVideoView extends VideoView {
    public FullScreenVideoView(Context context) {
        super(context);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Overrides the size computed by super.onMeasure with the size carried in the parent's
        // measure specs.
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }
}
