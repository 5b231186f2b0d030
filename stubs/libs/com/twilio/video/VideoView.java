// Stand-in for Twilio Video's VideoView (Twilio's Android natives do not run here): the view a video track is shown on; with no frames here it shows black.
package com.twilio.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VideoView extends FrameLayout implements VideoRenderer {
    private boolean mMirror;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setMirror(boolean mirror) {
        mMirror = mirror;
        setScaleX(mirror ? -1f : 1f);
    }

}
