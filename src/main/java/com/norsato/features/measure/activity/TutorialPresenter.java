/*
 * Runs the tutorial screen in a mode chosen by the "from" extra: "qm_analysis" shows one analysis
 * tutorial image, "qm_analysis_zoom" shows a zoomable image with a switch to original.jpg in the
 * same folder, and any other value or no extra gives a tap-through sequence. Taps on the tutorial
 * image either close the screen or advance tutorial_cont. The mask switch flips showMask, and the
 * switch's click handler reads that flag to pick which image URI to show.
 */
package com.norsato.features.measure.activity;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.norsato.R;
import com.norsato.utils.commons.base.presenters.BasePresenter;

public class TutorialPresenter extends BasePresenter<TutorialPresenter, TutorialActivity> {
    /**
     * Counts taps on the tutorial image in sequence mode, starting at 0.
     */
    int tutorial_cont;
    String from = null;
    /**
     * Sibling of the incoming image; for example "/a/b/result.png" gives "/a/b/original.jpg".
     */
    String beautifyPath = null;

    /**
     * True while the image at mPath is shown, false while original.jpg is shown.
     */
    private boolean showMask = true;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        // Let the window draw the system bar backgrounds so their colors apply
        getBaseView().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getBaseView().getWindow().setStatusBarColor(Color.parseColor("#b2b2b2"));
        getBaseView().getWindow().setNavigationBarColor(Color.parseColor("#b2b2b2"));

        if (getBaseView().getIntent().hasExtra("from")) {
            from = getBaseView().getIntent().getStringExtra("from");
            if (getBaseView().getIntent().getStringExtra("from").equalsIgnoreCase("qm_analysis")) {
                getBaseView().tutorial_view.setVisibility(View.VISIBLE);
                getBaseView().tutorial_view.setImageResource(R.drawable.qm_analiye_tutorial);
            } else if (getBaseView().getIntent().getStringExtra("from").equalsIgnoreCase("qm_analysis_zoom")) {
                final String mPath = getBaseView().getIntent().getStringExtra("mPath");
                // mPath must be present and contain a '/'; otherwise lastIndexOf returns -1 and
                // substring throws.
                beautifyPath = mPath.substring(0, mPath.lastIndexOf('/')) + "/original.jpg";
                getBaseView().zoom_view.setVisibility(View.VISIBLE);
                getBaseView().zoom_view.setZoom(1);
                getBaseView().cross_button.setVisibility(View.VISIBLE);
                getBaseView().beauty_lay.setVisibility(View.VISIBLE);
                getBaseView().zoom_view.setImageURI(Uri.parse(mPath));
                getBaseView().cross_button.setOnClickListener(view -> getBaseView().finish());
                // showMask starts as true, so the switch opens in its on state, matching the image
                // at mPath.
                if (showMask)
                    getBaseView().show_mask_btn.setImageResource(R.drawable.ic_switch_blue);
                getBaseView().show_mask_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showMask = !showMask;

                        if (showMask) {
                            getBaseView().show_mask_btn.setImageResource(R.drawable.ic_switch_blue);
                            getBaseView().zoom_view.setImageURI(Uri.parse(mPath));
                        } else {
                            getBaseView().show_mask_btn.setImageResource(R.drawable.ic_switch_blue_off);
                            getBaseView().zoom_view.setImageURI(Uri.parse(beautifyPath));
                        }
                    }
                });


            }
        }
        getBaseView().tutorial_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (from != null && from.equalsIgnoreCase("qm_analysis")) {
                    getBaseView().finish();
                } else {
                    // In sequence mode, the first tap swaps to the question image and the second
                    // tap closes the screen.
                    tutorial_cont++;
                    if (tutorial_cont == 1) {
                        getBaseView().tutorial_view.setImageResource(R.drawable.zoom_tutorial_question);
                    } else if (tutorial_cont == 2) {
                        getBaseView().finish();
                    } else if (tutorial_cont == 3) {
                        getBaseView().tutorial_view.setVisibility(View.GONE);
                        getBaseView().finish();
                    }
                }
            }
        });


    }
}
