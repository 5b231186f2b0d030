// Stand-in for OpenCV's Android OpenCVLoader (OpenCV's Android classes are not served): loads the natives of the served desktop OpenCV (org.openpnp:opencv), once.
package org.opencv.android;

import android.util.Log;

public class OpenCVLoader {
    private static Boolean sLoaded;

    public static synchronized boolean initDebug() {
        if (sLoaded == null) {
            try {
                nu.pattern.OpenCV.loadLocally();
                sLoaded = true;
            } catch (Throwable t) {
                Log.e("OpenCVLoader", "OpenCV natives not loaded", t);
                sLoaded = false;
            }
        }
        return sLoaded;
    }
}
