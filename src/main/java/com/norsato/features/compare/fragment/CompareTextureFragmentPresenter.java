/*
 * Lets the user tap a colour-coded face image to pick a face area, then opens the results for that
 * area. onResume waits 500 ms, reads the image view's bitmap and the bitmap-to-view scale, and
 * installs a touch listener that samples the touched pixel. A matching colour sets area and calls
 * checkDataLocalDb. That method queries the local database off the UI thread, then back on the UI
 * thread either pushes FaceResultUI through faceClickOver or shows a no-data toast. The bm, ratio
 * and area fields carry state between these steps.
 */
package com.norsato.features.compare.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.norsato.R;
import com.norsato.components.EnhancementRoomDatabase.AppDataBase;
import com.norsato.features.compare.CompareActivity;
import com.norsato.features.measure.fragment.FaceResultUI;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.util.Util;

import java.util.ArrayList;
import java.util.List;

public class CompareTextureFragmentPresenter extends BasePresenter<CompareTextureFragmentPresenter, CompareTextureFragment> {

    /**
     * Dates returned by the last area query; replaced on the UI thread in checkDataLocalDb.
     */
    private List<String> datesList;
    private Bitmap bm;
    /**
     * category starts at "0" and is passed unchanged to both the query and FaceResultUI; area
     * holds the last matched area number as a string.
     */
    private String category = "0", area;
    /**
     * Bitmap pixels per view pixel on each axis, set once the delayed read runs. Example: a 1000
     * px wide bitmap shown 500 px wide gives widthRatio 2.0, so a touch at x 120 samples column
     * 240.
     */
    private float heightRatio, widthRatio;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        ImageView faceImage = getBaseView().image2;

        // Until this runs, bm is null, so the listener ignores touches in the first 500 ms. The
        // cast requires the image's drawable to be a BitmapDrawable.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                bm = ((BitmapDrawable) faceImage.getDrawable()).getBitmap();
                heightRatio = (float) bm.getHeight() / faceImage.getHeight();
                widthRatio = (float) bm.getWidth() / faceImage.getWidth();
            }
        }, 500);

        faceImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Util.preventTwoClick(view);
                if (bm != null) {

                    // Only a press-down selects an area; move and up events return false straight
                    // away.
                    if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                        return false;
                    }

                    float x = motionEvent.getX();
                    float y = motionEvent.getY();

                    // The touched pixel's colour identifies the face area
                    int touchedRGB = bm.getPixel((int)(x * widthRatio), (int)(y*heightRatio));
                    // toHexString gives the pixel as ARGB digits, so an opaque pixel begins with
                    // ff. Each listed value is compared case-insensitively, and any other colour
                    // is only logged.
                    String hexColor = Integer.toHexString(touchedRGB);
                    if (hexColor.equalsIgnoreCase("ffb62975")) {
                        area = "1";
                        checkDataLocalDb(category, area);
                    } else if (hexColor.equalsIgnoreCase("fffb910a")) {
                        area = "2";
                        checkDataLocalDb(category, area);
                    } else if (hexColor.equalsIgnoreCase("ffffff01")) {
                        area = "3";
                        checkDataLocalDb(category, area);
                    } else if (hexColor.equalsIgnoreCase("fff90914")) {
                        area = "4";
                        checkDataLocalDb(category, area);
                    } else if (hexColor.equalsIgnoreCase("ff83a219")) {
                        area = "5";
                        checkDataLocalDb(category, area);
                    } else
                        Log.d("Clicked", "" + hexColor);
                }
                // The touch is left unconsumed on every path.
                return false;
            }
        });
    }

    private void checkDataLocalDb(String category, String area) {
        final Activity activity = getBaseView().getActivity();
        // The database query runs on AsyncTask's executor, off the UI thread; its results are
        // copied into a new list before the work hops back to the UI thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                final List<String> dates = new ArrayList<>();
                dates.addAll(AppDataBase.getInstance(activity).getDatabaseInterface().getAllDatesPreciseAreaCat(category, area));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached while the query ran, and in that
                        // case the result is dropped.
                        if (getBaseView() == null || getBaseView().getActivity() == null)
                            return;
                        datesList = dates;
                        // The parameter shadows the field, so the field is written explicitly here
                        // for faceClickOver to read.
                        CompareTextureFragmentPresenter.this.area = area;
                        if (!datesList.isEmpty() && datesList.size() > 0)
                            faceClickOver();
                        else
                            Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.str_no_data), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    private void faceClickOver() {
        // Passes category and area as arguments. The cast requires the fragment to be hosted by
        // CompareActivity, whose pushFragment places FaceResultUI in R.id.container.
        FaceResultUI resultUI = new FaceResultUI();
        Bundle args = new Bundle();
        args.putString("category", category);
        args.putString("area", area);
        resultUI.setArguments(args);
        ((CompareActivity) getBaseView().getActivity()).pushFragment(resultUI, R.id.container);
    }
}
