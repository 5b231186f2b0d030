package com.norsato.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.norsato.utils.util.TouchImageView;

/**
 * The zoomable image of the quick-measure result (the same view as {@link TouchImageView}).
 */
public class QucikTouchImageView extends TouchImageView {

    public QucikTouchImageView(Context context) {
        super(context);
    }

    public QucikTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
