/*
 * Shows the zoom tutorial, switching to the question image when the "clickFrom" extra equals
 * "QUESTION" ignoring case, and closes the screen on any tap of the image.
 */
package com.norsato.features.measure.activity;

import android.os.Bundle;
import android.view.View;

import com.norsato.R;
import com.norsato.utils.commons.base.presenters.BasePresenter;

public class TutorialZoomPresenter extends BasePresenter<TutorialZoomPresenter, TutorialActivityZoom> {
    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        // A missing extra is null and leaves the layout's default image in place.
        String clickFrom=getBaseView().getIntent().getStringExtra("clickFrom");
        if (clickFrom!=null && clickFrom.equalsIgnoreCase("QUESTION")) getBaseView().tutorial_view.setImageResource(R.drawable.zoom_tutorial_question);
        getBaseView().tutorial_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBaseView(). finish();
            }
        });
    }
}
