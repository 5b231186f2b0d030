package com.norsato.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's ViewPager whose swiping can be switched off; the same view as the home screens' one.
 */
public class CustomViewPager extends com.norsato.features.home.bell.CustomViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
