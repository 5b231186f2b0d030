// Stand-in for OpenCV's Android CameraBridgeViewBase (OpenCV's Android classes are not served): a camera preview view that hands each frame to its listener and draws the frame the listener returns.
package org.opencv.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.opencv.core.Mat;

public abstract class CameraBridgeViewBase extends SurfaceView {
    public static final int CAMERA_ID_ANY = -1;
    public static final int CAMERA_ID_BACK = 99;
    public static final int CAMERA_ID_FRONT = 98;

    protected int mCameraIndex = CAMERA_ID_ANY;
    protected CvCameraViewListener2 mListener;
    protected int mFrameWidth;
    protected int mFrameHeight;
    protected boolean mEnabled;
    private Bitmap mCacheBitmap;

    static {
        // Loads the natives when the class loads, while OpenCV's view leaves loading to the app.
        OpenCVLoader.initDebug();
    }

    public interface CvCameraViewListener2 {
        void onCameraViewStarted(int width, int height);

        void onCameraViewStopped();

        Mat onCameraFrame(CvCameraViewFrame inputFrame);
    }

    public interface CvCameraViewFrame {
        Mat rgba();

        Mat gray();
    }

    public CameraBridgeViewBase(Context context, int cameraId) {
        super(context);
        mCameraIndex = cameraId;
    }

    /**
     * Layout attributes such as camera_id are not read in this stub, unlike OpenCV's view, so the
     * camera index stays CAMERA_ID_ANY.
     */
    public CameraBridgeViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCvCameraViewListener(CvCameraViewListener2 listener) {
        mListener = listener;
    }

    public void setCameraIndex(int cameraIndex) {
        mCameraIndex = cameraIndex;
    }

    /** Starts the camera (at most the view's size, or 1920x1080 before layout) and its frames. */
    public void enableView() {
        if (mEnabled) return;
        int width = getWidth() > 0 ? getWidth() : 1920, height = getHeight() > 0 ? getHeight() : 1080;
        mEnabled = connectCamera(width, height);
        if (mEnabled && mListener != null) mListener.onCameraViewStarted(mFrameWidth, mFrameHeight);
    }

    public void disableView() {
        if (!mEnabled) return;
        mEnabled = false;
        disconnectCamera();
        if (mListener != null) mListener.onCameraViewStopped();
    }

    protected abstract boolean connectCamera(int width, int height);

    protected abstract void disconnectCamera();

    /** Gives the frame to the listener and draws what it returns, scaled to the view. */
    protected void deliverAndDrawFrame(CvCameraViewFrame frame) {
        Mat modified = mListener != null ? mListener.onCameraFrame(frame) : frame.rgba();
        if (modified == null || modified.empty()) return;
        if (mCacheBitmap == null || mCacheBitmap.getWidth() != modified.cols() || mCacheBitmap.getHeight() != modified.rows()) {
            mCacheBitmap = Bitmap.createBitmap(modified.cols(), modified.rows(), Bitmap.Config.ARGB_8888);
        }
        Utils.matToBitmap(modified, mCacheBitmap);
        SurfaceHolder holder = getHolder();
        Canvas canvas = holder.getSurface() != null && holder.getSurface().isValid() ? holder.lockCanvas() : null;
        if (canvas == null) return;
        canvas.drawColor(Color.BLACK);
        // Stretches the frame over the whole canvas, whatever its aspect ratio, while OpenCV's
        // view draws it centred and unscaled unless a scale is set.
        canvas.drawBitmap(mCacheBitmap, new Rect(0, 0, mCacheBitmap.getWidth(), mCacheBitmap.getHeight()),
                new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
        holder.unlockCanvasAndPost(canvas);
    }
}
