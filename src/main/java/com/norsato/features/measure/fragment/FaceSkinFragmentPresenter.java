/*
 * Turns a tap on the face image into a body-region choice and opens a camera screen for that
 * region. On each resume it sets up the MeasureActivity toolbar. After a 500 ms delay it reads the
 * image's bitmap and the bitmap-to-view scale factors into fields, and the touch listener does
 * nothing until that bitmap is set. A touch-down is scaled into bitmap coordinates, and the pixel
 * there is turned into a hex string and matched against four fixed colour strings, each tied to a
 * region name. A match calls openCameraFrag, which pushes a Camera2Fragment carrying the region
 * and the skin category.
 */
package com.norsato.features.measure.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.norsato.R;
import com.norsato.features.measure.MeasureActivity;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.util.Util;
import com.norsato.utils.util.Utilities;

public class FaceSkinFragmentPresenter extends BasePresenter<FaceSkinFragmentPresenter, FaceSkinFragment> {

    /**
     * The bitmap behind image2. It is null until the delayed read runs, and the touch listener
     * uses it as its readiness check.
     */
    private Bitmap bm;
    private float widthRatio, heightRatio;

    @Override protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
    }

    @Override public void onResume() {
        super.onResume();
        ((MeasureActivity) getBaseView().getActivity()).showAndHideToolbar(true);
        ((MeasureActivity) getBaseView().getActivity()).setToolbarContent(true, R.drawable.back_p_icon, true,
            getBaseView().getResources().getString(R.string.preciseskinwhite), true, getBaseView().getResources().getColor(R.color.white));

        final ImageView faceImage = getBaseView().image2;

        // A view reports 0 width and height before it is laid out, so the bitmap and ratios are
        // read after a 500 ms delay rather than at once.
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            bm = ((BitmapDrawable) faceImage.getDrawable()).getBitmap();
            // Bitmap pixels per view pixel on each axis. For example, a 1000 px wide bitmap shown
            // in a 500 px wide view gives a widthRatio of 2.0.
            heightRatio = (float) bm.getHeight() / (float) faceImage.getHeight();
            widthRatio = (float) bm.getWidth() / (float) faceImage.getWidth();
          }
        }, 500);

        faceImage.setOnTouchListener(new View.OnTouchListener() {
          @Override public boolean onTouch(View view, MotionEvent motionEvent) {
            Util.preventTwoClick(view);
            if (null != bm) {
              int action = motionEvent.getAction();
              switch (action) {
                case MotionEvent.ACTION_DOWN:
                  float x = motionEvent.getX();
                  float y = motionEvent.getY();

                  // Maps the touch point into bitmap space with the stored ratios and truncates
                  // toward zero. With a widthRatio of 2.0, a touch at x = 120.6 gives 241.2, which
                  // becomes column 241.
                  int imageX = (int) (x * widthRatio);
                  int imageY = (int) (y * heightRatio);

                  int pixel = bm.getPixel(imageX, imageY);
                  //get HEX color
                  String hex = Integer.toHexString(pixel);
                  // Integer.toHexString writes the packed ARGB int without leading zeros, so only
                  // fully opaque pixels can give these eight-digit strings, and equalsIgnoreCase
                  // makes letter case irrelevant. Any other colour is only logged.
                  if (hex.equalsIgnoreCase("fff7060c")) {
                      openCameraFrag(getBaseView().getString(R.string.forehead));
                  } else if (hex.equalsIgnoreCase("ff00ff01")) {
                      openCameraFrag(getBaseView().getString(R.string.rightcheek));
                  } else if(hex.equalsIgnoreCase("ff606e31")) {
                      openCameraFrag(getBaseView().getString(R.string.leftcheek));
                  } else if(hex.equalsIgnoreCase("fff5fb5b")) {
                      openCameraFrag(getBaseView().getString(R.string.neck));
                  } else {
                      Log.d("Clicked", "" + hex);
                  }
                  // Returns false even after a match, so the touch is never reported as consumed.
                  return false;
              }
            }
            return false;
          }
        });
    }

/**
 * Builds the camera fragment's arguments with keys read from string resources. The region name
 * goes under the bodypart key and the skin label under the fromcategory key. If
 * Utilities.checkVersion() returns false, no fragment is pushed.
 */
private void openCameraFrag(String bodyRegion) {
    if (Utilities.checkVersion()) {
        Camera2Fragment newFragment = new Camera2Fragment();
        Bundle bundle = new Bundle();
        bundle.putString(getBaseView().getActivity().getResources().getString(R.string.bodypart), bodyRegion);
        bundle.putString(getBaseView().getActivity().getResources().getString(R.string.fromcategory), getBaseView().getActivity().getResources().getString(R.string.skin));
        newFragment.setArguments(bundle);
        ((MeasureActivity) getBaseView().getActivity()).pushFragment(newFragment, R.id.container);
    }
}
}
