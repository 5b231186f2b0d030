/*
 * Runs a back-camera session whose lifetime follows the fragment. onResume starts a background
 * HandlerThread and opens the camera once the TextureView surface exists; onPause closes the
 * session, device and reader before stopping that thread. Opening leads to startPreview, which
 * builds one session feeding both the preview surface and a one-image JPEG ImageReader. A tap runs
 * takePicture, and its image is decoded on the background thread and kept in finalBitmap only
 * while isPictureAwaited is set; retake clears both and restarts the preview. Analyse hands
 * finalBitmap to the model, and onCallback stores the answer on a worker thread before the result
 * screen opens.
 */
package com.norsato.features.measure.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.Toast;

import com.norsato.R;
import com.norsato.components.EnhancementRoomDatabase.AppDataBase;
import com.norsato.features.measure.MeasureActivity;
import com.norsato.features.measure.model.PreciseApiResult;
import com.norsato.features.measure.model.PreciseResult;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Precise measure through the lens: a Camera2 preview of the back camera on the TextureView. A tap
 * on the preview takes the photo; analyse uploads it with the area and category codes, and the
 * result is stored in the local database and shown in FaceResultUI. It is also its own
 * ApiCallback: the model reports the result back through onCallback("hitApi").
 */
public class Camera2FragmentPresenter extends BasePresenter<Camera2FragmentPresenter, Camera2Fragment> implements ApiCallback {
    /**
     * Set once in onCreatePresenter from the fragment arguments, then sent with the upload.
     */
    String areaName, categoryName;
    int category, area;
    @Model
    private Camera2FragmentModel mCamera2FragmentModel;
    /**
     * The result of creating the photo directory, checked once at start. Analyse does nothing
     * while it is false.
     */
    private boolean isDirectoryExist;
    private Bitmap finalBitmap;
    private CameraDevice mCameraDevice;
    /**
     * Assigned from camera callbacks on the background handler and cleared by closeCamera. A null
     * session blocks the tap that takes a picture.
     */
    private CameraCaptureSession mSession;
    private CaptureRequest.Builder mPreviewRequest;
    private ImageReader mImageReader;
    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;
    /**
     * Read and written only under this presenter's lock. It is true only between a capture request
     * and the arrival of its image, so an image arriving after retake is dropped.
     */
    private boolean isPictureAwaited;

    @Override
    protected void onCreatePresenter(Bundle bundle) {
        super.onCreatePresenter(bundle);
        // The arguments must hold the area and category under the keys named by R.string.bodypart
        // and R.string.fromcategory. The codes are those of CameraFragmentPresenter: the same area
        // gets a different code per category, and an unknown area keeps 0.
        Bundle b = getBaseView().getArguments();
        areaName = b.getString(getBaseView().getString(R.string.bodypart));
        // The key must be one of the literal names Texture, Pore or Skin, ignoring case. Any other
        // name leaves category 0, categoryName null and area 0.
        String mCategoryName = b.getString(getBaseView().getString(R.string.fromcategory));
        if (mCategoryName.equalsIgnoreCase("Texture")) {
            category = 0;
            categoryName = getBaseView().getString(R.string.texture);
            // Example: a Texture measure of the right cheek gets area 3, while a Pore measure of
            // the same cheek gets 9 and a Skin measure gets 7.
            area = areaCode(R.string.forehead, 1, R.string.leftcheek, 2, R.string.rightcheek, 3, R.string.belowlefteye, 4, R.string.belowrighteye, 5);
        } else if (mCategoryName.equalsIgnoreCase("Pore")) {
            category = 1;
            categoryName = getBaseView().getString(R.string.pore);
            area = areaCode(R.string.leftcheek, 8, R.string.rightcheek, 9, R.string.nose, 10, R.string.chin, 11);
        } else if (mCategoryName.equalsIgnoreCase("Skin")) {
            category = 2;
            categoryName = getBaseView().getString(R.string.skinwhite);
            area = areaCode(R.string.forehead, 1, R.string.leftcheek, 6, R.string.rightcheek, 7, R.string.neck, 12);
        }
        // The title joins the localized category name with the area name as it was passed in.
        getBaseView().title.setText(categoryName + " - " + areaName);
        isDirectoryExist = mCamera2FragmentModel.createDirectoryInsideInternalStorage(getBaseView().getContext());
        // Starts with the instructions showing and the retake and analyse buttons hidden.
        setLayoutVisibility(true, false);

        getBaseView().textureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The session must be configured and the buttons hidden, so a second tap after a
                // capture, while retake and analyse are showing, takes no new picture.
                if (mSession != null && getBaseView().buttonlayout.getVisibility() != View.VISIBLE) {
                    takePicture();
                }
            }
        });
        getBaseView().retake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared under the same lock as the image listener, so an image still in flight
                // after this finds isPictureAwaited false and is discarded.
                synchronized (Camera2FragmentPresenter.this) {
                    isPictureAwaited = false;
                    finalBitmap = null;
                }
                setLayoutVisibility(true, false);
                // A new capture session replaces the stopped one; Camera2 closes the previous
                // session when another is created on the same device.
                startPreview();
            }
        });
        getBaseView().analyse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent until a photo exists and the photo directory could be created.
                if (finalBitmap != null && isDirectoryExist) {
                    ((MeasureActivity) getBaseView().getActivity()).showHideProgress(true);
                    // The presenter itself is the callback, and the tag "hitApi" is the one
                    // onCallback matches when the answer returns.
                    mCamera2FragmentModel.hitApiForPreciseMeasure(Camera2FragmentPresenter.this, "hitApi", area, areaName, category, categoryName, finalBitmap);
                }
            }
        });
        getBaseView().backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBaseView().getActivity().onBackPressed();
            }
        });
        // Help shows the pore/skin/texture demo again; its "got it" presses back to this camera.
        getBaseView().help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PoreSkinTextureDemoFragment fragment = new PoreSkinTextureDemoFragment();
                Bundle args = new Bundle();
                args.putString("fromButton", mCategoryName);
                args.putString("action", "needtopressback");
                fragment.setArguments(args);
                ((MeasureActivity) getBaseView().getActivity()).pushFragment(fragment, R.id.container);
            }
        });
    }

    /**
     * Pairs of (area string, code): the code of the pair whose string equals areaName, else 0.
     */
    private int areaCode(int... pairs) {
        // Walks the arguments two at a time, string id then code. Example: a Pore measure of the
        // nose matches the third pair and returns 10.
        for (int i = 0; i < pairs.length; i += 2) {
            // Compared with the localized resource string, ignoring case, so areaName must be in
            // the app's current language to match.
            if (areaName.equalsIgnoreCase(getBaseView().getString(pairs[i]))) {
                return pairs[i + 1];
            }
        }
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MeasureActivity) getBaseView().getActivity()).showAndHideToolbar(false);
        // A fresh background thread each resume, matched by the one onPause quits; all camera
        // callbacks and image decoding run on it.
        mBackgroundThread = new HandlerThread("Camera2Background");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
        // If the surface already exists, for example when returning from a pause, the camera opens
        // now; otherwise the listener opens it when the surface appears.
        if (getBaseView().textureView.isAvailable()) {
            openCamera();
        } else {
            getBaseView().textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    openCamera();
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // Returning true lets the TextureView release its SurfaceTexture itself.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }
            });
        }
    }

    @Override
    public void onPause() {
        // The camera is closed before the handler thread quits, so the close happens while its
        // callback thread is still running.
        closeCamera();
        if (mBackgroundThread != null) {
            mBackgroundThread.quitSafely();
            mBackgroundThread = null;
            mBackgroundHandler = null;
        }
        super.onPause();
    }

    private void openCamera() {
        CameraManager manager = (CameraManager) getBaseView().getActivity().getSystemService(Context.CAMERA_SERVICE);
        try {
            // Only the first camera that reports a back-facing lens is used; the return after
            // opening it ends the loop.
            for (String id : manager.getCameraIdList()) {
                Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    // 1920x1080 JPEG with room for one image at a time. The listener closes each
                    // image as soon as its bytes are copied, which frees that slot for the next
                    // capture.
                    mImageReader = ImageReader.newInstance(1920, 1080, ImageFormat.JPEG, 1);
                    mImageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                        @Override
                        public void onImageAvailable(ImageReader reader) {
                            Image image = reader.acquireLatestImage();
                            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                            byte[] bytes = new byte[buffer.remaining()];
                            buffer.get(bytes);
                            image.close();
                            // Decoding runs on the background handler, off the main thread.
                            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            synchronized (Camera2FragmentPresenter.this) {
                                // The bitmap is kept only while a capture is awaited. Clearing the
                                // flag makes this the one photo for that capture.
                                if (isPictureAwaited) {
                                    finalBitmap = bitmap;
                                    isPictureAwaited = false;
                                }
                            }
                        }
                    }, mBackgroundHandler);
                    // Opening is asynchronous: startPreview runs from onOpened on the background
                    // handler once the device is ready.
                    manager.openCamera(id, new CameraDevice.StateCallback() {
                        @Override
                        public void onOpened(CameraDevice camera) {
                            mCameraDevice = camera;
                            startPreview();
                        }

                        @Override
                        public void onDisconnected(CameraDevice camera) {
                            // On a disconnect or an error the device is closed and forgotten, so a
                            // later startPreview returns early.
                            camera.close();
                            mCameraDevice = null;
                        }

                        @Override
                        public void onError(CameraDevice camera, int error) {
                            camera.close();
                            mCameraDevice = null;
                        }
                    }, mBackgroundHandler);
                    return;
                }
            }
            // Reached only when no camera reports LENS_FACING_BACK.
            Toast.makeText(getBaseView().getContext(), "No back camera found", Toast.LENGTH_SHORT).show();
        } catch (CameraAccessException | SecurityException e) {
            // A SecurityException here means the camera permission is not granted; the screen then
            // stays without a preview.
            L.e(getClass().getSimpleName(), "Camera not opened: " + e.getMessage());
        }
    }

    private void startPreview() {
        // Called both from onOpened and from retake, so it checks that the device is open and the
        // surface exists before building anything.
        if (mCameraDevice == null || !getBaseView().textureView.isAvailable()) {
            return;
        }
        try {
            // A new Surface wraps the TextureView's texture on each start.
            Surface surface = new Surface(getBaseView().textureView.getSurfaceTexture());
            mPreviewRequest = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            mPreviewRequest.addTarget(surface);
            // The session is built with both surfaces so a later still capture can target the
            // ImageReader without reconfiguring. The preview request itself targets only the
            // screen.
            mCameraDevice.createCaptureSession(Arrays.asList(surface, mImageReader.getSurface()), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    mSession = session;
                    try {
                        // A repeating request: frames keep flowing to the TextureView until
                        // takePicture stops them.
                        mSession.setRepeatingRequest(mPreviewRequest.build(), null, mBackgroundHandler);
                    } catch (CameraAccessException e) {
                        L.e(getClass().getSimpleName(), e.getMessage());
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    L.e(getClass().getSimpleName(), "Camera preview not configured");
                }
            }, mBackgroundHandler);
        } catch (CameraAccessException e) {
            L.e(getClass().getSimpleName(), e.getMessage());
        }
    }

    /**
     * Stops the preview on the last frame and takes the still; the retake and analyse buttons show
     * at once, before the picture arrives.
     */
    private void takePicture() {
        try {
            CaptureRequest.Builder still = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            still.addTarget(mImageReader.getSurface());
            // Requests a JPEG orientation of 90 degrees for the still image.
            still.set(CaptureRequest.JPEG_ORIENTATION, 90);
            mSession.stopRepeating();
            synchronized (this) {
                // Set before the capture is issued, so the listener on the background thread
                // cannot find it false when the picture arrives.
                isPictureAwaited = true;
            }
            // No capture callback is given; the result arrives only through the ImageReader
            // listener.
            mSession.capture(still.build(), null, mBackgroundHandler);
            // Showing analyse early does no harm, because its handler ignores taps until
            // finalBitmap is set.
            setLayoutVisibility(false, true);
        } catch (CameraAccessException e) {
            L.e(getClass().getSimpleName(), e.getMessage());
        }
    }

    private void closeCamera() {
        // Releases the session, then the device, then the reader, nulling each one so a second
        // call does nothing.
        if (mSession != null) {
            mSession.close();
            mSession = null;
        }
        if (mCameraDevice != null) {
            mCameraDevice.close();
            mCameraDevice = null;
        }
        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }
    }

    /**
     * The first flag toggles the instructions and the second the retake/analyse buttons.
     */
    private void setLayoutVisibility(boolean isInstructionVisible, boolean isButtonVisible) {
        // GONE removes a layout from the page flow instead of only hiding it.
        getBaseView().instructionlayout.setVisibility(isInstructionVisible ? View.VISIBLE : View.GONE);
        getBaseView().buttonlayout.setVisibility(isButtonVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * "hitApi" brings the server result with the local photo and the downloaded processed image.
     * It is stored as a precise result keyed by its process time, which FaceResultUI then reads.
     */
    @Override
    public void onCallback(String tag, Object data) {
        // Other tags, other data types or a detached view are ignored, and the progress indicator
        // then stays as it is.
        if (tag.equalsIgnoreCase("hitApi") && data instanceof PreciseApiResult && getBaseView() != null) {
            PreciseApiResult result = (PreciseApiResult) data;
            final PreciseResult preciseResult = new PreciseResult();
            // Uses the server's process date when there is one, else the current time in
            // milliseconds. The same string serves as both the record key and its process date.
            final String key = String.valueOf(result.getProcessDate() != null ? result.getProcessDate() : System.currentTimeMillis());
            preciseResult.setUniqueidforupdation(key);
            // Numeric fields are stored as text through String.valueOf.
            preciseResult.setArea(String.valueOf(result.getArea()));
            preciseResult.setCategory(String.valueOf(result.getCategory()));
            preciseResult.setCategoryName(result.getCategoryName());
            preciseResult.setFlashStatus(String.valueOf(result.getFlashStatus()));
            preciseResult.setOriginalImagePath(result.getLocalImagePath());
            preciseResult.setProcessedImagePath(result.getProcessedImagePath());
            preciseResult.setProcessDate(key);
            preciseResult.setProcessDateString(result.getProcessDateString());
            preciseResult.setScoreFw(String.valueOf(result.getScoreFw()));
            preciseResult.setScorePore(String.valueOf(result.getScorePore()));
            preciseResult.setSkinBrightness(String.valueOf(result.getSkinBrightness()));
            preciseResult.setUserId(String.valueOf(result.getUserId()));
            preciseResult.setRgb0(String.valueOf(result.getRgb0()));
            preciseResult.setRgb1(String.valueOf(result.getRgb1()));
            preciseResult.setRgb2(String.valueOf(result.getRgb2()));
            // Taken before the thread starts, so the worker does not reach back into the view.
            final MeasureActivity activity = (MeasureActivity) getBaseView().getActivity();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The insert runs off the main thread, because Room by default rejects
                    // database access on the main thread.
                    AppDataBase.getInstance(activity).getDatabaseInterface().insertModel(preciseResult);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The progress indicator hides only once the record is stored, just
                            // before the result screen opens.
                            activity.showHideProgress(false);
                            FaceResultUI faceResultUI = new FaceResultUI();
                            Bundle bundle = new Bundle();
                            // FaceResultUI looks up the stored record by this key.
                            bundle.putString("uniqueidforupdation", key);
                            faceResultUI.setArguments(bundle);
                            activity.pushFragment(faceResultUI, R.id.container);
                        }
                    });
                }
            }).start();
        }
    }

    @Override
    public void onError(String message) {
        // Once the fragment has gone, nothing is shown and the progress indicator is left alone.
        if (getBaseView() == null) {
            return;
        }
        ((MeasureActivity) getBaseView().getActivity()).showHideProgress(false);
        // A toast without text fails, so an error without a message gets the general text.
        Toast.makeText(getBaseView().getContext(), message != null ? message : getBaseView().getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show();
    }
}
