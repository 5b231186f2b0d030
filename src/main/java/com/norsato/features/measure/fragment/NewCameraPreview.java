package com.norsato.features.measure.fragment;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.norsato.utils.L;

import java.io.IOException;

/**
 * Shows the live picture of an already opened camera. The caller owns the camera: it opens,
 * stops and releases it.
 */
public class NewCameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private final Camera mCamera;

    public NewCameraPreview(Context context, Camera camera) {
        super(context);
        mCamera = camera;
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException e) {
            L.d(getClass(), "Error setting camera preview: " + e.getMessage());
        }
    }

    /**
     * The preview is restarted on the new surface after a size or format change.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder.getSurface() == null) {
            return;
        }
        try {
            mCamera.stopPreview();
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            L.d(getClass(), "Error restarting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
