/*
 * Runs a two-shot capture on the back camera. onResume opens the first back-facing camera and
 * places a fresh preview view in the fragment. A tap on the preview takes a picture, and the
 * picture callback decodes, rotates and scales it into bitmap, then freezes the preview. The
 * activity's camerafor string is the shared state that selects the front or side step. Next stores
 * bitmap into the activity's frontBitmap or sideBitmap, flips camerafor and redraws the overlay,
 * while Retake restarts the preview. onPause releases the camera, so each resume opens it again.
 */
package com.norsato.features.consult.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.norsato.R;
import com.norsato.features.consult.ConsultActivity;
import com.norsato.features.consult.PassBitmap;
import com.norsato.utils.L;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.util.Util;

public class ConsultCameraFragPresenter extends BasePresenter<ConsultCameraFragPresenter, ConsultCameraFrag> implements Camera.AutoFocusCallback {
    private MyCameraPreview mPreview;
    private Camera mCamera;
    private Bundle bundle;
    /**
     * bitmap holds the latest capture and is what Next hands to the activity; nothing here sets it
     * back to null, so after the first shot the Next and Retake checks only test that some picture
     * has been taken.
     */
    public Bitmap bitmap, frontbitmap, sidebitmap;
    /**
     * Set once a picture has been decoded and cleared by each button handler; while it is true,
     * taps on the preview take no further picture.
     */
    private boolean isPictureClick;
    private PassBitmap mPassBitmap;
    private Handler handler;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        try {
            // Bound to the main looper so that the delayed enabling of the preview runs on the UI
            // thread.
            handler = new Handler(Looper.getMainLooper());
            getBaseView().getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            ((ConsultActivity) getBaseView().getActivity()).camerafor = getBaseView().getActivity().getResources().getString(R.string.sideface);
            getBaseView().keepfacecloselayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isPictureClick = false;
                    // Opens a sample image for the current step; if camerafor matches neither
                    // string, the tap does nothing.
                    if (((ConsultActivity) getBaseView().getActivity()).camerafor.equalsIgnoreCase(getBaseView().getActivity().getResources().getString(R.string.frontface))) {
                        SampleImageFrag mSampleImageFrag = new SampleImageFrag();
                        mSampleImageFrag.setData("front");
                        ((ConsultActivity) getBaseView().getActivity()).pushFragment(mSampleImageFrag, R.id.container);
                    } else if (((ConsultActivity) getBaseView().getActivity()).camerafor.equalsIgnoreCase(getBaseView().getActivity().getResources().getString(R.string.sideface))) {
                        SampleImageFrag mSampleImageFrag = new SampleImageFrag();
                        mSampleImageFrag.setData("side");
                        ((ConsultActivity) getBaseView().getActivity()).pushFragment(mSampleImageFrag, R.id.container);
                    }
                }
            });
            /*
             * Click on Next Button Click.
             */
            getBaseView().next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isPictureClick = false;
                    // Nothing happens until a picture exists. The comparison ignores case and is
                    // made against resource text, so camerafor must be set from the same string
                    // resources.
                    if (bitmap != null && ((ConsultActivity) getBaseView().getActivity()).camerafor.equalsIgnoreCase(getBaseView().getResources().getString(R.string.frontface))) {
                        // When the flow came here only to retake the front face, the new front
                        // image goes straight back to the last step instead of moving on to the
                        // side shot.
                        if (((ConsultActivity) getBaseView().getActivity()).isFrom != null && ((ConsultActivity) getBaseView().getActivity()).isFrom.equalsIgnoreCase(getBaseView().getActivity().getResources().getString(R.string.laststepretakefrontface))) {
                            LastStepFragment lastStepFragment;
                            ((ConsultActivity) getBaseView().getActivity()).frontBitmap = bitmap;
                            lastStepFragment = new LastStepFragment();
                            ((ConsultActivity) getBaseView().getActivity()).pushFragment(lastStepFragment, R.id.container);
                        } else {
                            ((ConsultActivity) getBaseView().getActivity()).frontBitmap = bitmap;
                            // The picture callback stopped the preview, so it is restarted here
                            // before the side shot is framed.
                            mPreview.refreshCamera(mCamera);
                            getBaseView().buttonlayout.setVisibility(View.GONE);
                            getBaseView().instructionlayout.setVisibility(View.VISIBLE);
                            getBaseView().imagebottom.setImageResource(R.drawable.face_side);
                            getBaseView().overlayimage.setVisibility(View.GONE);
                            getBaseView().overlayimageSide.setVisibility(View.VISIBLE);
                            getBaseView().txtKeepFace.setText(getBaseView().getResources().getString(R.string.keepissueareatotheframe));
                            ((ConsultActivity) getBaseView().getActivity()).setToolbarContent(getBaseView().getResources().getString(R.string.take_issue_area));
                            ((ConsultActivity) getBaseView().getActivity()).camerafor = getBaseView().getResources().getString(R.string.sideface);
                        }
                    } else if (bitmap != null && ((ConsultActivity) getBaseView().getActivity()).camerafor.equalsIgnoreCase(getBaseView().getResources().getString(R.string.sideface))) {
                        LastStepFragment lastStepFragment;
                        ((ConsultActivity) getBaseView().getActivity()).sideBitmap = bitmap;
                        getBaseView().buttonlayout.setVisibility(View.GONE);
                        getBaseView().instructionlayout.setVisibility(View.VISIBLE);
                        getBaseView().imagebottom.setImageResource(R.drawable.face_side);
                        getBaseView().overlayimage.setVisibility(View.GONE);
                        getBaseView().overlayimageSide.setVisibility(View.VISIBLE);
                        getBaseView().txtKeepFace.setText(getBaseView().getResources().getString(R.string.keepissueareatotheframe));
                        ((ConsultActivity) getBaseView().getActivity()).setToolbarContent(getBaseView().getResources().getString(R.string.take_issue_area));
                        ((ConsultActivity) getBaseView().getActivity()).camerafor = getBaseView().getResources().getString(R.string.frontface);
                        // A failure while pushing is only printed; the screen stays put with
                        // camerafor already reset to front.
                        try {
                            lastStepFragment = new LastStepFragment();
                            ((ConsultActivity) getBaseView().getActivity()).pushFragment(lastStepFragment, R.id.container);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            /*
             * Click on Retake Button Click.
             */
            getBaseView().retake.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isPictureClick = false;
                    // Runs before the checks, so the preview restarts even when no picture exists;
                    // the branches then restore the overlay and texts for the current step without
                    // changing which step it is.
                    mPreview.refreshCamera(mCamera);
                    if (bitmap != null && ((ConsultActivity) getBaseView().getActivity()).camerafor.equalsIgnoreCase(getBaseView().getResources().getString(R.string.frontface))) {
                        getBaseView().buttonlayout.setVisibility(View.GONE);
                        getBaseView().instructionlayout.setVisibility(View.VISIBLE);
                        getBaseView().imagebottom.setImageResource(R.drawable.face_mask);
                        getBaseView().overlayimage.setVisibility(View.VISIBLE);
                        getBaseView().overlayimageSide.setVisibility(View.GONE);
                        getBaseView().txtKeepFace.setText(getBaseView().getResources().getString(R.string.keepfaceclosetotheframe));
                        ((ConsultActivity) getBaseView().getActivity()).setToolbarContent(getBaseView().getResources().getString(R.string.takefullfrontface));
                        ((ConsultActivity) getBaseView().getActivity()).camerafor = getBaseView().getResources().getString(R.string.frontface);
                    } else if (bitmap != null && ((ConsultActivity) getBaseView().getActivity()).camerafor.equalsIgnoreCase(getBaseView().getResources().getString(R.string.sideface))) {
                        getBaseView().buttonlayout.setVisibility(View.GONE);
                        getBaseView().instructionlayout.setVisibility(View.VISIBLE);
                        getBaseView().imagebottom.setImageResource(R.drawable.face_side);
                        getBaseView().overlayimage.setVisibility(View.GONE);
                        getBaseView().overlayimageSide.setVisibility(View.VISIBLE);
                        getBaseView().txtKeepFace.setText(getBaseView().getResources().getString(R.string.keepissueareatotheframe));
                        ((ConsultActivity) getBaseView().getActivity()).setToolbarContent(getBaseView().getResources().getString(R.string.take_issue_area));
                        ((ConsultActivity) getBaseView().getActivity()).camerafor = getBaseView().getResources().getString(R.string.sideface);
                    }
                }
            });
            // The preview ignores taps for the first 1000 ms, and its click listener is attached
            // only when the delayed task runs, so no capture can start during that first second.
            getBaseView().cameraPreview.setEnabled(false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getBaseView().cameraPreview.setEnabled(true);
                    getBaseView().cameraPreview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Guards against a double tap; isPictureClick then blocks a second
                            // capture while a shot is on screen.
                            Util.preventTwoClick(v);
                            try {
                                if (!isPictureClick) {
                                    // Called directly rather than through an autofocus request,
                                    // passing the open camera so that the null check in
                                    // onAutoFocus passes and takePicture runs; exceptions are
                                    // swallowed.
                                    onAutoFocus(true, mCamera);
                                }
                            } catch (Exception e) {
                                e.getMessage();
                            }
                        }
                    });
                }
            }, 1000L);
        } catch (Exception e) {
            e.printStackTrace();
            L.e(this.getClass().getSimpleName(), "Exceptipn:---" + e.getMessage());
        }
    }

    private ShutterCallback getShutterCallback() {
        return new ShutterCallback() {
            @Override
            public void onShutter() {
                AudioManager audioManager = (AudioManager) getBaseView().getActivity().getSystemService(Context.AUDIO_SERVICE);
                // Plays the key-click effect as the shutter sound at the moment of capture.
                audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
            }
        };
    }

    /*
     * onPicture Callback.
     */
    public PictureCallback getPictureCallback() {
        return new PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                Bitmap b = null;
                Matrix matrix = new Matrix();
                // setDisplayOrientation only turns the preview, so the JPEG itself is rotated by
                // 90 degrees here.
                matrix.postRotate(90);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inMutable = true;
                // Decodes at half width and half height, a quarter of the pixels: a 4000x3000 JPEG
                // becomes 2000x1500, and 1500x2000 after the rotation, before it goes to
                // getResizedBitmap with 1024.
                options.inSampleSize = 2;
                b = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                b = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
                        b.getHeight(), matrix, true);
                int bitMapSize = 1024;
                bitmap = ((ConsultActivity) getBaseView().getActivity()).getResizedBitmap(b, bitMapSize);
                // Only a non-null result switches the UI to the Next/Retake buttons and stops the
                // preview, so the shot stays on screen.
                if (bitmap != null) {
                    isPictureClick = true;
                    getBaseView().instructionlayout.setVisibility(View.GONE);
                    getBaseView().buttonlayout.setVisibility(View.VISIBLE);
                    if (mCamera != null) {
                        mCamera.stopPreview();
                    }
                }
            }
        };
    }

    /*
     * onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            // A value of -1 means no back-facing camera was found; then no preview is built and
            // the failure is only logged.
            int idx = findBackFacingCamera();
            if (idx >= 0) {
                // A new camera is opened on every resume because onPause releases it.
                mCamera = Camera.open(idx);
                if (mCamera != null) {
                    mCamera.setDisplayOrientation(90);
                    // The callbacks are created here and reused by onAutoFocus; before the first
                    // resume they are null.
                    mPicture = getPictureCallback();
                    mShutter = getShutterCallback();
                    mPreview = new MyCameraPreview(((ConsultActivity) getBaseView().getActivity()), mCamera);
                    // Old preview views are removed so that only the one bound to the new camera
                    // remains.
                    getBaseView().cameraPreview.removeAllViews();
                    getBaseView().cameraPreview.addView(mPreview);
                    getBaseView().cameraPreview.invalidate();
                    Camera.Parameters params = mCamera.getParameters();
                    // Continuous-picture focus is set only when the camera lists it; otherwise the
                    // default focus mode stays.
                    if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                        params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                        mCamera.setParameters(params);
                    }
                    ((ConsultActivity) getBaseView().getActivity()).setToolbarContent(getBaseView().getResources().getString(R.string.takefullfrontface));
                    if (((ConsultActivity) getBaseView().getActivity()).camerafor.equalsIgnoreCase(getBaseView().getActivity().getResources().getString(R.string.frontface))) {
                        getBaseView().overlayimage.setVisibility(View.VISIBLE);
                        getBaseView().overlayimageSide.setVisibility(View.GONE);
                        getBaseView().txtKeepFace.setText(getBaseView().getResources().getString(R.string.keepfaceclosetotheframe));
                        ((ConsultActivity) getBaseView().getActivity()).setToolbarContent(getBaseView().getResources().getString(R.string.takefullfrontface));
                        getBaseView().imagebottom.setImageResource(R.drawable.face_mask);
                    } else if (((ConsultActivity) getBaseView().getActivity()).camerafor.equalsIgnoreCase(getBaseView().getActivity().getResources().getString(R.string.sideface))) {
                        getBaseView().overlayimage.setVisibility(View.GONE);
                        getBaseView().overlayimageSide.setVisibility(View.VISIBLE);
                        getBaseView().txtKeepFace.setText(getBaseView().getResources().getString(R.string.keepissueareatotheframe));
                        ((ConsultActivity) getBaseView().getActivity()).setToolbarContent(getBaseView().getResources().getString(R.string.take_issue_area));
                        getBaseView().imagebottom.setImageResource(R.drawable.face_side);
                    }
                    // Every resume shows the instructions and hides the buttons, even if a picture
                    // was taken before pausing.
                    getBaseView().instructionlayout.setVisibility(View.VISIBLE);
                    getBaseView().buttonlayout.setVisibility(View.GONE);
                } else {
                    // If the camera cannot be opened, the activity is closed.
                    L.d(this.getClass().getSimpleName(), "Camera:---" + mCamera);
                    ((ConsultActivity) getBaseView().getActivity()).finish();
                }
            } else {
                L.e(this.getClass().getSimpleName(), "Error CameraId:-" + idx);
            }
        } catch (Exception e) {
            // Any exception here is only logged, and the screen is left without a preview.
            L.e(this.getClass(), e.getMessage());
        }
    }

    /*
     * onPause.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Releasing here frees the camera while the screen is paused; onResume opens it again.
        releaseCamera();
    }

    /*
     * Release Camera.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.setPreviewCallback(null);
            mCamera.release();
            // With a null camera argument this call only logs; it takes no picture.
            onAutoFocus(false, null);
            getBaseView().overlayimage.setVisibility(View.GONE);
            getBaseView().overlayimageSide.setVisibility(View.GONE);
            // Cleared last, so that later taps and a second release find no camera.
            mCamera = null;
        }
    }

    /*
     * Find Back Facing Camera.
     */
    private int findBackFacingCamera() {
        // Returns the index of the first back-facing camera, or -1 when none is found, which
        // includes a device that reports zero cameras.
        int cameraId = -1;
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            } else {
                L.d(this.getClass().getSimpleName(), "Info.Facing: -" + info.facing + "Postion:-" + i);
            }
        }
        if (cameraId == -1) {
            L.e(this.getClass().getSimpleName(), "Error NumberOfCameras: -" + numberOfCameras);
        }
        return cameraId;
    }

    /**
     * Both are set in onResume and passed to takePicture: mShutter plays the click sound and
     * mPicture decodes the result.
     */
    private PictureCallback mPicture;
    private ShutterCallback mShutter;

    /*
     * Auto Focus Call Back.
     */
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        try {
            // Both the open camera and the argument must be non-null. The argument is used only
            // for this check, and the picture is always taken on mCamera.
            if (mCamera != null && camera != null) {
                mCamera.takePicture(mShutter, null, mPicture);
            } else {
                L.e(this.getClass().getSimpleName(), "mCamera :--" + mCamera + "Success :--" + success);
            }
        } catch (Exception e) {
            // Errors from takePicture are logged, and the tap then has no effect.
            L.e(this.getClass().getSimpleName(), "Exception:--" + e.getMessage());
            e.printStackTrace();
        }
    }
}
