/*
 * Shows a camera preview on a SurfaceView and turns touches into camera actions driven by the
 * fields of a MirrorPresenter. Surface callbacks start or restart the preview on the current
 * camera; a two-finger pinch steps the zoom, and a one-finger lift asks for autofocus. On that
 * lift it either takes a picture, with flash per the presenter's flashMode, or restarts the
 * preview. The JPEG result is decoded into the presenter's tempMirrorImage and a click sound is
 * played from a lazily created MediaPlayer that surfaceDestroyed releases.
 */
package com.norsato.utils.commons.base.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.norsato.features.mirror.MirrorPresenter;
import com.norsato.utils.L;
import com.norsato.utils.util.Util;

import java.io.IOException;
import java.util.List;

/**
 * A basic Camera preview class
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Finger spacing at the previous pinch event, compared with the next one to choose the zoom
     * direction.
     */
    float mDist = 0;
    private boolean capture = true, pictureTaken = false;
    private SurfaceHolder mHolder;
    private Camera mCamera;
    private MirrorPresenter presenter;
    private MediaPlayer _shootMP;
    public CameraPreview(Context context, Camera camera, Camera.PictureCallback pictureCallback,
                         MirrorPresenter presenter) {
        super(context);
        mCamera = camera;
        mHolder = getHolder();
        mHolder.addCallback(this);
        this.presenter = presenter;

        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // The Surface has been created, now tell the camera where to draw the preview.
        try {
            if (mCamera != null) {
                mCamera.setPreviewDisplay(holder);
                mCamera.startPreview();
            }
        } catch (IOException e) {
            L.d(getClass(), "Error setting camera preview: " + e.getMessage());
        }
    }

    /**
     * Nothing happens until the surface exists; failures in stopping or restarting the preview are
     * caught and do not propagate, including a null camera.
     */
    public void refreshCamera(Camera camera) {
        if (mHolder.getSurface() == null) {
            // preview surface does not exist
            return;
        }
        // stop preview before making changes
        try {
            mCamera.stopPreview();
        } catch (Exception e) {
            // ignore: tried to stop a non-existent preview
        }
        // start preview with the new camera
        setCamera(camera);
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();

        } catch (Exception e) {
            L.d(getClass(), "Error starting camera preview: " + e.getMessage());
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

        // Restarts the preview with the same camera so it picks up the new surface size.
        refreshCamera(mCamera);
    }


    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the sound player is released here; the camera is not touched.
        if (_shootMP != null) {
            _shootMP.release();
            _shootMP = null;
        }
    }

    public void setCamera(Camera camera) {
        //method to set a camera instance
        mCamera = camera;

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Util.preventTwoClick(this);
        // Touches are ignored once the presenter marks the camera as released.
        if (mCamera != null && !presenter.isCamReleased) {
            Camera.Parameters params = mCamera.getParameters();
            int action = event.getActionMasked();
            if (event.getPointerCount() > 1) {
                if (action == MotionEvent.ACTION_POINTER_DOWN) {
                    mDist = getFingerSpacing(event);
                } else if (action == MotionEvent.ACTION_MOVE && params.isZoomSupported()) {
                    mCamera.cancelAutoFocus();
                    handleZoom(event, params);
                }
            } else if (event.getPointerCount() == 1) {

                if (action == MotionEvent.ACTION_DOWN) {
                    capture = true;
                } else if (action == MotionEvent.ACTION_MOVE) {

                } else if (action == MotionEvent.ACTION_UP) {
                    handleFocus(event, params);
                    try {
                        // After a shot the presenter flag is cleared, so the next lift restarts
                        // the preview, which the camera stops when it takes a picture.
                        if (capture && presenter.needTakePicture) {
                            Camera.Parameters parameters = mCamera.getParameters();
                            if (presenter.flashMode) {
                                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                            } else {
                                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                            }
                            mCamera.setParameters(parameters);
                            mCamera.takePicture(null, null, getPictureCallback());
                            presenter.needTakePicture=false;
                        }else if(capture){
                            mCamera.startPreview();
                        }
                    } catch (Exception ex) {
                        L.d(getClass(), ex.getMessage());
                    }

                }


            } else {
                if (action == MotionEvent.ACTION_UP) {
                    handleFocus(event, params);
                }
            }
        } else if (presenter.isCamReleased) {
            boolean isCamera = presenter.needTakePicture;
        }
        // Consuming every event keeps the MOVE and UP events of the gesture coming to this view.
        return true;
    }

    public void cameraclick() {
        mCamera.startPreview();
        pictureTaken = false;
    }

    public void shootSound() {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int volume = audioManager.getStreamVolume( AudioManager.STREAM_MUSIC);
        // Plays only when the music stream is not muted; the player is created once and reused,
        // and create may return null.
        if (volume != 0) {
            if (_shootMP == null)
                _shootMP = MediaPlayer.create(getContext(), Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
            if (_shootMP != null)
                _shootMP.start();
        }
    }

    private Camera.PictureCallback getPictureCallback() {
        Camera.PictureCallback picture = new Camera.PictureCallback() {

            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                shootSound();
                // The bytes come from the JPEG slot of takePicture; if they cannot be decoded the
                // presenter receives null.
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                presenter.tempMirrorImage = bitmap;

                L.d(getClass(), "Picture taken");
            }
        };

        return picture;
    }


    /**
     * Zooms in or out by one step as the pinch widens or narrows.
     */

    private void handleZoom(MotionEvent event, Camera.Parameters params) {
        // Each move changes zoom by at most one step within 0 to maxZoom, for example zoom 3 with
        // max 10 and spacing growing from 200 to 220 becomes 4, while equal spacing leaves it
        // unchanged.
        int maxZoom = params.getMaxZoom();
        int zoom = params.getZoom();
        float newDist = getFingerSpacing(event);
        if (newDist > mDist) {
            //zoom in
            if (zoom < maxZoom)
                zoom++;
        } else if (newDist < mDist) {
            //zoom out
            if (zoom > 0)
                zoom--;
        }
        // Comparing each event with the previous one, rather than the pinch start, keeps zooming
        // while the fingers keep moving.
        mDist = newDist;
        params.setZoom(zoom);
        mCamera.setParameters(params);
    }

    public void handleFocus(MotionEvent event, Camera.Parameters params) {
        List<String> supportedFocusModes = params.getSupportedFocusModes();
        // Autofocus is requested only when the camera lists auto mode; the touch position is not
        // used.
        if (supportedFocusModes != null && supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean b, Camera camera) {
                    // currently set to auto-focus on single touch
                }
            });
        }
    }

    /**
     * Determine the space between the first two fingers
     */
    private float getFingerSpacing(MotionEvent event) {
        // Straight-line distance between pointers 0 and 1, for example dx 30 and dy 40 give 50;
        // callers must ensure two pointers.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
