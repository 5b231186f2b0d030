/*
 * Turns taps on the pore face image into a region lookup. On resume it waits 500 ms, then caches
 * the image's bitmap and its view-to-bitmap scale. A tap reads the bitmap pixel under the finger
 * and, if its hex value matches one of four fixed strings, picks an area code. That area and the
 * fixed category "1" are looked up in the local database off the main thread. If dates exist,
 * FaceResultUI is pushed with both values; otherwise a no-data toast is shown.
 */
package com.norsato.features.compare.fragment;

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

public class ComparePoreFragmentPresenter extends BasePresenter<ComparePoreFragmentPresenter, ComparePoreFragment> {
    /**
     * Bitmap pixels per view pixel on each axis; set together with bm.
     */
    private float heightRatio, widthRatio;
    /**
     * Written on the background thread and read later on the UI thread.
     */
    private List<String> datesList;
    private Bitmap bm;
    /**
     * Fixed category sent with every lookup and to FaceResultUI.
     */
    private String category = "1";
    /**
     * Set by the last matching tap and read by faceClickOver for the result arguments.
     */
    private String area;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        final ImageView faceImage;
           faceImage = getBaseView().image2;
            Handler handler = new Handler();
            // Deferred so the view has its size and drawable. Until this runs bm is null and taps
            // are ignored.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bm = ((BitmapDrawable) faceImage.getDrawable()).getBitmap();

                    // Example: a 1000x1500 bitmap in a 500x750 view gives both ratios 2.0.
                    heightRatio = (float) bm.getHeight() / faceImage.getHeight();
                    widthRatio = (float) bm.getWidth() / faceImage.getWidth();
                }
            }, 500);

            faceImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Util.preventTwoClick(v);
                    if (bm != null) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN: {
                                float x = event.getX();
                                float y = event.getY();

                                //Take the touch position and convert that to the pixel location through bitmap
                                int pixelX = (int) (x * widthRatio);
                                // Example: with widthRatio 2.0, a touch at x=120 reads bitmap
                                // column 240.
                                int pixelY = (int) (y * heightRatio);

                                int pixel = bm.getPixel(pixelX, pixelY);
                                // getPixel returns packed ARGB, and toHexString writes it as
                                // lowercase hex. Fully opaque colors give eight digits, matching
                                // the strings below.
                                String pick = Integer.toHexString(pixel);

                                if (pick.equalsIgnoreCase("ff160bfa")) {

                                    area = "8";
                                    checkDataLocalDb(category, area);
                                } else if (pick.equalsIgnoreCase("ffff0000")) {

                                    area = "9";
                                    checkDataLocalDb(category, area);
                                } else if (pick.equalsIgnoreCase("fffffc00")) {

                                    area = "10";
                                    checkDataLocalDb(category, area);
                                } else if (pick.equalsIgnoreCase("ff00ff18")) {

                                    area = "11";
                                    checkDataLocalDb(category, area);
                                } else {
                                    // Any other color only logs its hex value and changes no
                                    // state.
                                    Log.d("Clicked", "" + pick);
                                }


                            }
                            break;
                        }
                    }
                    return false;
                }
            });

    }

    private void checkDataLocalDb(String category, String area) {
        // The query runs on AsyncTask's background executor, and the result is handled back on the
        // UI thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                datesList = new ArrayList<>();
                datesList.addAll(AppDataBase.getInstance(getBaseView().getActivity()).getDatabaseInterface().getAllDatesPreciseAreaCat(category, area));
                getBaseView().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any stored date for this category and area opens the result screen.
                        if (!datesList.isEmpty() && datesList.size() > 0) {
                            faceClickOver();
                        } else {
                            Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.str_no_data), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Passes category and the last tapped area as strings. A FaceResultUI in the container is what
     * CompareActivity.onBackPressed checks for to restore the toolbar.
     */
    private void faceClickOver() {
        FaceResultUI faceResultUI = new FaceResultUI();
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        bundle.putString("area", area);
        faceResultUI.setArguments(bundle);
        ((CompareActivity) getBaseView().getActivity()).pushFragment(faceResultUI, R.id.container);
    }
}
