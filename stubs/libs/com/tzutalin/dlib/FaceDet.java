// Stand-in for dlib-android's FaceDet (dlib is not served): finds faces with the served OpenCV cascade classifier and gives each the 68 landmarks of an average face.
package com.tzutalin.dlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.objdetect.CascadeClassifier;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Faces are found with the cascade file the app itself extracts (app_cascade/lbpcascade_frontalface.xml in its data
 * folder); without it no face is found. The 68 landmarks (dlib's point order) are an average face placed in the face
 * box, not fitted to the face.
 */
public class FaceDet {
    private static final String TAG = "FaceDet";
    /** Average face: x, y of the 68 points as fractions of the face box. */
    private static final float[] MEAN_SHAPE = meanShape();
    private CascadeClassifier mCascade;

    /** The landmark model file (dlib's shape predictor) is not read: no dlib runs here. */
    public FaceDet(String landMarkPath) {
    }

    private static float[] meanShape() {
        float[] p = new float[136];
        for (int i = 0; i <= 16; i++) {
            double t = Math.PI * i / 16;
            p[i * 2] = (float) (0.5 - 0.5 * Math.cos(t));
            p[i * 2 + 1] = (float) (0.25 + 0.75 * Math.sin(t));
        }
        float[] rest = {
                0.12f, 0.16f, 0.19f, 0.10f, 0.27f, 0.08f, 0.35f, 0.09f, 0.42f, 0.12f,
                0.58f, 0.12f, 0.65f, 0.09f, 0.73f, 0.08f, 0.81f, 0.10f, 0.88f, 0.16f,
                0.50f, 0.22f, 0.50f, 0.31f, 0.50f, 0.40f, 0.50f, 0.49f,
                0.40f, 0.56f, 0.45f, 0.58f, 0.50f, 0.59f, 0.55f, 0.58f, 0.60f, 0.56f,
                0.20f, 0.25f, 0.25f, 0.22f, 0.31f, 0.22f, 0.37f, 0.26f, 0.31f, 0.28f, 0.25f, 0.28f,
                0.63f, 0.26f, 0.69f, 0.22f, 0.75f, 0.22f, 0.80f, 0.25f, 0.75f, 0.28f, 0.69f, 0.28f,
                0.33f, 0.72f, 0.39f, 0.68f, 0.45f, 0.66f, 0.50f, 0.67f, 0.55f, 0.66f, 0.61f, 0.68f,
                0.67f, 0.72f, 0.61f, 0.77f, 0.55f, 0.79f, 0.50f, 0.80f, 0.45f, 0.79f, 0.39f, 0.77f,
                0.36f, 0.72f, 0.45f, 0.70f, 0.50f, 0.71f, 0.55f, 0.70f, 0.64f, 0.72f, 0.55f, 0.74f,
                0.50f, 0.75f, 0.45f, 0.74f};
        System.arraycopy(rest, 0, p, 34, rest.length);
        return p;
    }

    private CascadeClassifier cascade() {
        if (mCascade != null) return mCascade;
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            File file = new File(app.getDir("cascade", Context.MODE_PRIVATE), "lbpcascade_frontalface.xml");
            if (!file.isFile()) return null;
            CascadeClassifier classifier = new CascadeClassifier(file.getAbsolutePath());
            if (classifier.empty()) return null;
            mCascade = classifier;
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "no application to find the cascade", e);
        }
        return mCascade;
    }

    public List<VisionDetRet> detect(Bitmap bitmap) {
        List<VisionDetRet> faces = new ArrayList<>();
        if (bitmap == null || !OpenCVLoader.initDebug()) return faces;
        CascadeClassifier classifier = cascade();
        if (classifier == null) {
            Log.w(TAG, "no cascade file, so no face is found");
            return faces;
        }
        Mat rgba = new Mat(), gray = new Mat();
        MatOfRect found = new MatOfRect();
        try {
            Utils.bitmapToMat(bitmap, rgba);
            Imgproc.cvtColor(rgba, gray, Imgproc.COLOR_RGBA2GRAY);
            Imgproc.equalizeHist(gray, gray);
            int min = Math.max(1, Math.round(Math.min(gray.rows(), gray.cols()) * 0.2f));
            classifier.detectMultiScale(gray, found, 1.1, 3, 0, new Size(min, min), new Size());
            for (Rect r : found.toArray()) {
                VisionDetRet ret = new VisionDetRet();
                for (int i = 0; i < 68; i++) {
                    ret.addLandmark(Math.round(r.x + MEAN_SHAPE[i * 2] * r.width), Math.round(r.y + MEAN_SHAPE[i * 2 + 1] * r.height));
                }
                faces.add(ret);
            }
        } finally {
            rgba.release();
            gray.release();
            found.release();
        }
        return faces;
    }

    public void release() {
        mCascade = null;
    }
}
