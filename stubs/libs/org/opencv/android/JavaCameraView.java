// Stand-in for OpenCV's Android JavaCameraView (OpenCV's Android classes are not served): the device camera's preview frames as Mats, with the torch switch the app uses.
package org.opencv.android;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.util.Log;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Opens android.hardware.Camera (public mCamera, as the app reads it) and turns its NV21 preview frames into Mats on a
 * worker thread; frames that come while it is busy are dropped. openFlash turns the torch on or off.
 */
@SuppressWarnings("deprecation")
public class JavaCameraView extends CameraBridgeViewBase implements Camera.PreviewCallback {
    private static final String TAG = "JavaCameraView";
    public Camera mCamera;
    private SurfaceTexture mSurfaceTexture;
    private Mat mYuvFrame;
    private HandlerThread mWorker;
    private Handler mWorkerHandler;
    private final AtomicBoolean mBusy = new AtomicBoolean();

    public JavaCameraView(Context context, int cameraId) {
        super(context, cameraId);
    }

    public JavaCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int cameraId() {
        // A front or back camera that is not found falls back to camera 0 here, while OpenCV's
        // view opens no camera then.
        int wanted = mCameraIndex == CAMERA_ID_FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT
                : mCameraIndex == CAMERA_ID_BACK ? Camera.CameraInfo.CAMERA_FACING_BACK : -1;
        if (wanted < 0) return mCameraIndex >= 0 ? mCameraIndex : 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) return i;
        }
        return 0;
    }

    @Override
    protected boolean connectCamera(int width, int height) {
        try {
            mCamera = Camera.open(cameraId());
            if (mCamera == null) return false;
            Camera.Parameters params = mCamera.getParameters();
            List<Camera.Size> sizes = params.getSupportedPreviewSizes();
            if (sizes != null && !sizes.isEmpty()) {
                Camera.Size best = null;
                for (Camera.Size s : sizes) {
                    // Each side is checked against the larger view side, so a 1080x1920 portrait
                    // view still takes a 1920x1080 preview, while OpenCV's view fits width and
                    // height separately.
                    if (s.width <= Math.max(width, height) && s.height <= Math.max(width, height)
                            && (best == null || s.width * s.height > best.width * best.height)) best = s;
                }
                if (best == null) best = sizes.get(0);
                params.setPreviewSize(best.width, best.height);
            }
            // No focus mode is set, unlike OpenCV's view, which asks for continuous-video focus
            // where the camera offers it.
            params.setPreviewFormat(ImageFormat.NV21);
            mCamera.setParameters(params);
            Camera.Size preview = mCamera.getParameters().getPreviewSize();
            mFrameWidth = preview.width;
            mFrameHeight = preview.height;
            mYuvFrame = new Mat(mFrameHeight + mFrameHeight / 2, mFrameWidth, CvType.CV_8UC1);
            try {
                mSurfaceTexture = new SurfaceTexture(10);
                mCamera.setPreviewTexture(mSurfaceTexture);
            } catch (Exception | LinkageError e) {
                Log.w(TAG, "no preview texture", e);
            }
            mBusy.set(false);
            mWorker = new HandlerThread("CameraFrames");
            mWorker.start();
            mWorkerHandler = new Handler(mWorker.getLooper());
            // No callback buffers are added here, while OpenCV's view reuses buffers it adds.
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "camera not opened", e);
            disconnectCamera();
            return false;
        }
    }

    @Override
    protected void disconnectCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
        if (mWorker != null) {
            mWorker.quitSafely();
            try {
                mWorker.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mWorker = null;
            mWorkerHandler = null;
        }
        if (mYuvFrame != null) {
            mYuvFrame.release();
            mYuvFrame = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        final Mat yuv = mYuvFrame;
        final Handler worker = mWorkerHandler;
        if (yuv == null || worker == null || data == null || data.length < yuv.total() || !mBusy.compareAndSet(false, true)) return;
        yuv.put(0, 0, data);
        boolean posted = worker.post(() -> {
            Mat rgba = new Mat();
            Mat gray = yuv.submat(0, mFrameHeight, 0, mFrameWidth);
            try {
                Imgproc.cvtColor(yuv, rgba, Imgproc.COLOR_YUV2RGBA_NV21, 4);
                deliverAndDrawFrame(new CvCameraViewFrame() {
                    @Override
                    public Mat rgba() {
                        return rgba;
                    }

                    @Override
                    public Mat gray() {
                        return gray;
                    }
                });
            } finally {
                rgba.release();
                gray.release();
                mBusy.set(false);
            }
        });
        if (!posted) mBusy.set(false);
    }

    /** Torch on or off, where the camera has one. */
    public void openFlash(boolean on) {
        if (mCamera == null) return;
        Camera.Parameters params = mCamera.getParameters();
        List<String> modes = params.getSupportedFlashModes();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        if (modes != null && modes.contains(mode)) {
            params.setFlashMode(mode);
            mCamera.setParameters(params);
        }
    }
}
