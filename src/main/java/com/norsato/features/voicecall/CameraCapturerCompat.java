package com.norsato.features.voicecall;

import android.content.Context;

import com.twilio.video.CameraCapturer;
import com.twilio.video.VideoCapturer;

/**
 * Camera capturer of the video call: starts on the given camera and switches between front and back.
 */
public class CameraCapturerCompat {

    private final CameraCapturer camera1Capturer;

    public CameraCapturerCompat(Context context, CameraCapturer.CameraSource cameraSource) {
        camera1Capturer = new CameraCapturer(context, cameraSource);
    }

    public CameraCapturer.CameraSource getCameraSource() {
        return camera1Capturer.getCameraSource();
    }

    public void switchCamera() {
        camera1Capturer.switchCamera();
    }

    public VideoCapturer getVideoCapturer() {
        return camera1Capturer;
    }
}
