/*
 * Holds the views for a tutorial image, a zoomable result image, a close button and a mask switch;
 * TutorialPresenter chooses which of them to show from the launch extras.
 */
package com.norsato.features.measure.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.util.TouchImageView;

@LayoutId(R.layout.activity_tutorial)
public class TutorialActivity extends BaseActivity {

    @Presenter
    TutorialPresenter tutorialPresenter;

    @ViewId(R.id.tutorial_view)
    ImageView tutorial_view;

    /**
     * Made visible only in "qm_analysis_zoom" mode, where it shows either the image at mPath or
     * original.jpg.
     */
    @ViewId(R.id.zoom_view)
    TouchImageView zoom_view;


    @ViewId(R.id.beauty_lay)
    LinearLayout beauty_lay;

    @ViewId(R.id.cross_button)
    ImageView cross_button;
    @ViewId(R.id.show_mask_btn)
    ImageView show_mask_btn;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
