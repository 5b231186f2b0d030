/*
 * Maps a tap on the face image to one of five face regions and opens a camera screen tagged with
 * the texture category. Each resume shows and fills the MeasureActivity toolbar and attaches a
 * touch listener. A task delayed by 500 ms stores the image's bitmap and its scale factors, and
 * the listener ignores touches until that bitmap exists. On touch-down the listener scales the
 * point into bitmap pixels, reads that pixel's hex colour and compares it with five fixed strings.
 * A match hands the region name to openCameraFrag.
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

public class FaceTextureFragmentPresenter extends BasePresenter<FaceTextureFragmentPresenter, FaceTextureFragment> {

    /**
     * Shared between the delayed read and the touch listener. A null value means the image has not
     * been read yet, so touches are ignored.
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
            getBaseView().getResources().getString(R.string.precisetexture), true, getBaseView().getResources().getColor(R.color.white));

        final ImageView faceImage = getBaseView().image2;

        // The read is delayed because view dimensions are 0 before layout. If the delay runs out
        // before layout finishes, the ratios computed here are not usable.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                bm = ((BitmapDrawable) faceImage.getDrawable()).getBitmap();
                // Each ratio converts view pixels to bitmap pixels. For example, a 600 px tall
                // bitmap in a 300 px tall view gives a heightRatio of 2.0.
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

                  // The touch coordinates are scaled and cast to int, which drops the fraction.
                  // With a heightRatio of 2.0, y = 75.3 maps to bitmap row 150.
                  int imageX = (int) (x * widthRatio);
                  int imageY = (int) (y * heightRatio);

                  int pixel = bm.getPixel(imageX, imageY);
                  //get HEX color
                  String hex = Integer.toHexString(pixel);
                  // The pixel is packed ARGB, and toHexString gives eight digits only when the
                  // alpha byte is nonzero in its top digit. Each fixed string starts with ff, so
                  // only opaque pixels can match. The comparison ignores case, and unmatched
                  // colours are just logged.
                  if (hex.equalsIgnoreCase("ffb62975")) {
                      openCameraFrag(getBaseView().getString(R.string.forehead));
                  }  else if (hex.equalsIgnoreCase("ffffff01")) {
                      openCameraFrag(getBaseView().getString(R.string.rightcheek));
                  }  else if (hex.equalsIgnoreCase("fffb910a")) {
                      openCameraFrag(getBaseView().getString(R.string.leftcheek));
                  }  else if (hex.equalsIgnoreCase("ff83a219")) {
                      openCameraFrag(getBaseView().getString(R.string.belowrighteye));
                  }  else if (hex.equalsIgnoreCase("fff90914")) {
                      openCameraFrag(getBaseView().getString(R.string.belowlefteye));
                  }  else {
                      Log.d("Clicked", "" + hex);
                  }
                  // The listener returns false for matches and misses alike, leaving the event
                  // unconsumed.
                  return false;
              }
            }
            return false;
          }
        });
    }

    /**
     * The bundle keys and the texture label are all read from string resources, and the chosen
     * region name goes under the bodypart key. Nothing is pushed when Utilities.checkVersion()
     * returns false.
     */
    private void openCameraFrag(String bodyRegion) {
        if (Utilities.checkVersion()) {
            Camera2Fragment newFragment = new Camera2Fragment();
            Bundle bundle = new Bundle();
            bundle.putString(getBaseView().getActivity().getResources().getString(R.string.bodypart), bodyRegion);
            bundle.putString(getBaseView().getActivity().getResources().getString(R.string.fromcategory), getBaseView().getActivity().getResources().getString(R.string.texture));
            newFragment.setArguments(bundle);
            ((MeasureActivity) getBaseView().getActivity()).pushFragment(newFragment, R.id.container);
        }
    }

}
