// Stand-in for dlib-android's VisionDetRet (dlib is not served): one found face and its 68 landmark points.
package com.tzutalin.dlib;

import android.graphics.Point;

import java.util.ArrayList;

public final class VisionDetRet {
    private final ArrayList<Point> mLandmarkPoints = new ArrayList<>();

    VisionDetRet() {
    }

    void addLandmark(int x, int y) {
        mLandmarkPoints.add(new Point(x, y));
    }

    public ArrayList<Point> getFaceLandmarks() {
        return mLandmarkPoints;
    }
}
