/*
 * Screen with a single tutorial image, whose picture and tap-to-close behaviour are set by
 * TutorialZoomPresenter.
 */
package com.norsato.features.measure.activity;

import android.widget.ImageView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

@LayoutId(R.layout.activity_tutorial_zoom)
public class TutorialActivityZoom extends BaseActivity {

    @Presenter
    TutorialZoomPresenter tutorialPresenter;

    @ViewId(R.id.tutorial_view)
    ImageView tutorial_view;
}
