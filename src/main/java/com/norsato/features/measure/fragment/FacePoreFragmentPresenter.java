/*
 * Turns a tap on the colour-coded face picture into a body area and opens the pore camera for it.
 * On resume it sets the toolbar, then after a delay reads the image's bitmap and the
 * bitmap-to-view scale ratios. The touch listener uses that shared state to map the touch point to
 * a bitmap pixel, compares the pixel's hex colour with four region colours and, on a match, pushes
 * Camera2Fragment with the area name and the pore category.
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

public class FacePoreFragmentPresenter extends BasePresenter<FacePoreFragmentPresenter, FacePoreFragment> {
    private Bitmap bm;
    private float heightRatio;
    private float widthRatio;
    private String isDemoOpen = "No";

    @Override
    public void onResume() {
        super.onResume();
        ((MeasureActivity) getBaseView().getActivity()).showAndHideToolbar(true);
        ((MeasureActivity) getBaseView().getActivity()).setToolbarContent(true, R.drawable.back_p_icon, true, getBaseView().getResources().getString(R.string.precisepore), true, getBaseView().getResources().getColor(R.color.white));

        ImageView imageView = getBaseView().image2;

        // Waits 500 ms so the view has been laid out and has non-zero sizes for the ratios. Until
        // this runs bm is null and touches are ignored.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Assumes image2 holds a BitmapDrawable.
                bm = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                // The ratios map view coordinates to bitmap pixels: a bitmap 1000 px wide in a
                // view 500 px wide gives 2.0, so a touch at x 120 samples pixel column 240.
                heightRatio = (float) bm.getHeight() / (float) imageView.getHeight();
                widthRatio = (float) bm.getWidth() / (float) imageView.getWidth();
            }
        }, 500);


        imageView.setOnTouchListener(new View.OnTouchListener() {
            /**
             * Called when a touch event is dispatched to a view. This allows listeners to
             * get a chance to respond before the target view.
             *
             * @param v     The view the touch event has been dispatched to.
             * @param event The MotionEvent object containing full information about
             *              the event.
             * @return True if the listener has consumed the event, false otherwise.
             */
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Util.preventTwoClick(v);

                if (bm != null && event.getAction() == MotionEvent.ACTION_DOWN) {

                    float ex = event.getX();
                    float ey = event.getY();
                    int x = (int) (ex * widthRatio);
                    int y = (int) (ey * (heightRatio));

                    int pixel = bm.getPixel(x, y);
                    // Integer.toHexString of an ARGB int gives 8 lowercase digits when alpha is
                    // set, which is the form of the strings compared below.
                    String hexColor = Integer.toHexString(pixel);

                    if (hexColor.equalsIgnoreCase("ff160bfa")) {
                        openCameraFrag(getBaseView().getString(R.string.leftcheek));
                    } else if (hexColor.equalsIgnoreCase("fffffc00")) {
                        openCameraFrag(getBaseView().getString(R.string.nose));
                    } else if (hexColor.equalsIgnoreCase("ffff0000")) {
                        openCameraFrag(getBaseView().getString(R.string.rightcheek));
                    } else if (hexColor.equalsIgnoreCase("ff00ff18")) {
                        openCameraFrag(getBaseView().getString(R.string.chin));
                    } else {
                        // Any colour outside the four regions is only logged.
                        Log.d("Clicked", "" + hexColor);
                    }
                }
                // Returns false so the event is not consumed.
                return false;
            }
        });
    }

    @Override
    protected void onCreatePresenter(Bundle bundle) {
        super.onCreatePresenter(bundle);
    }

    private void openCameraFrag(String mArea) {
        // Nothing opens when Utilities.checkVersion() is false.
        if (Utilities.checkVersion()) {
            Camera2Fragment camera2Fragment = new Camera2Fragment();
            Bundle b = new Bundle();
            // Uses the same resource keys that CameraFragmentPresenter reads, with the pore string
            // as category, so the camera screen maps the area into its pore codes.
            b.putString(getBaseView().getActivity().getResources().getString(R.string.bodypart), mArea);
            b.putString(getBaseView().getActivity().getResources().getString(R.string.fromcategory), getBaseView().getActivity().getResources().getString(R.string.pore));
            camera2Fragment.setArguments(b);
            ((MeasureActivity) getBaseView().getActivity()).pushFragment(camera2Fragment, R.id.container);
        }
    }
}
