/*
 * Picks a bundled HTML page from the "by" intent extra and loads it into the detail WebView,
 * logging a screen view and a click event to Firebase each time the presenter is created.
 */
package com.norsato.features.measure.activity;

import android.os.Bundle;
import android.view.View;

import com.norsato.BeautyApplication;
import com.norsato.utils.commons.base.presenters.BasePresenter;

public class SkinDetailPresenter extends BasePresenter<SkinDetailPresenter, SkinDetailActivty> {


    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        // The extra must be present, because equalsIgnoreCase is called on it with no null check;
        // matching ignores case, so "Pore" loads the pore page, and any unmatched value falls
        // through to the sensitivity page.
        String by=getBaseView().getIntent().getStringExtra("by");
        // Overview mode together with a wide viewport scales the page so its width fits the
        // screen.
        getBaseView().detail_view.getSettings().setLoadWithOverviewMode(true);
        getBaseView().detail_view.getSettings().setUseWideViewPort(true);
        getBaseView().detail_view.setVerticalScrollBarEnabled(false);
        BeautyApplication.getInstance().logFirebaseScreen(getBaseView(), "Cause_Counter");
        BeautyApplication.getInstance().logFirebaseEvent("Cause_Counter", "clicked");
        if(by.equalsIgnoreCase("wrinkle")){
            getBaseView().detail_view.loadUrl("file:///android_asset/mhtml/enhancement_wrinkle.html");
        }else if (by.equalsIgnoreCase("pore")){
            getBaseView().detail_view.loadUrl("file:///android_asset/mhtml/enhancement_pore.html");
        }
        else if (by.equalsIgnoreCase("spot")){
            getBaseView().detail_view.loadUrl("file:///android_asset/mhtml/enhancement_spot.html");
        } else  if(by.equalsIgnoreCase("color")){
            getBaseView().detail_view.loadUrl("file:///android_asset/mhtml/enhancement_spot.html");
        }else {
            getBaseView().detail_view.loadUrl("file:///android_asset/mhtml/enhancement_sensitivity.html");
        }


        getBaseView().backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar back control takes the same path as the activity's own back
                // handling.
                getBaseView().superOnBackPressed();
            }
        });
    }
}
