// Stand-in for Twilio Video's CameraCapturer (Twilio's Android natives do not run here): which device camera a video track would use; it switches between front and back. No frames are captured here.
package com.twilio.video;

import android.content.Context;
import android.hardware.Camera;

@SuppressWarnings("deprecation")
public class CameraCapturer implements VideoCapturer {

    public enum CameraSource { FRONT_CAMERA, BACK_CAMERA }

    private CameraSource mCameraSource;

    public CameraCapturer(Context context, CameraSource cameraSource) {
        mCameraSource = cameraSource;
    }

    /** Whether the device has a camera facing that way. */
    public static boolean isSourceAvailable(CameraSource cameraSource) {
        int facing = cameraSource == CameraSource.FRONT_CAMERA ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) return true;
        }
        return false;
    }

    public CameraSource getCameraSource() {
        return mCameraSource;
    }

    public void switchCamera() {
        mCameraSource = mCameraSource == CameraSource.FRONT_CAMERA ? CameraSource.BACK_CAMERA : CameraSource.FRONT_CAMERA;
    }
}
