// Stand-in for OpenCV's Android BaseLoaderCallback (OpenCV's Android classes are not served): loads the served OpenCV's natives when made; a status other than SUCCESS is logged.
package org.opencv.android;

import android.content.Context;
import android.util.Log;

public abstract class BaseLoaderCallback implements LoaderCallbackInterface {
    protected Context mAppContext;

    public BaseLoaderCallback(Context appContext) {
        mAppContext = appContext;
        OpenCVLoader.initDebug();
    }

    @Override
    public void onManagerConnected(int status) {
        if (status != SUCCESS) Log.e("OpenCVLoader", "OpenCV loading failed, status " + status);
    }
}
