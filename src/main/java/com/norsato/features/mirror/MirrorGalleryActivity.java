/*
 * Hosts the gallery and slider fragments in R.id.container. Back closes the activity while the
 * gallery is on top and otherwise pops the slider.
 */
package com.norsato.features.mirror;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.base.views.BaseActivity;

@LayoutId(R.layout.activity_mirror_main)
public class MirrorGalleryActivity extends BaseActivity {

    @Presenter
    ActivityMirrorPresenter mirrorGalleryPresenter;



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof MirrorGalleryFragment) {
            finish();
        } else {
            popFragment();
        }
    }
}
