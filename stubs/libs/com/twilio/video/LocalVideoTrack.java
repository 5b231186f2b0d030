// Stand-in for Twilio Video's LocalVideoTrack (Twilio's Android natives do not run here): the camera track of a capturer.
package com.twilio.video;

import android.content.Context;

public class LocalVideoTrack extends VideoTrack {
    private final VideoCapturer mVideoCapturer;

    private LocalVideoTrack(String name, boolean enabled, VideoCapturer capturer) {
        super(name, enabled);
        mVideoCapturer = capturer;
    }

    public static LocalVideoTrack create(Context context, boolean enabled, VideoCapturer videoCapturer, String name) {
        return new LocalVideoTrack(name, enabled, videoCapturer);
    }

    public VideoCapturer getVideoCapturer() {
        return mVideoCapturer;
    }

    public void release() {
        mEnabled = false;
        for (VideoRenderer renderer : getRenderers()) removeRenderer(renderer);
    }
}
