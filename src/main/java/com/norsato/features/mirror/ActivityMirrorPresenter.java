/*
 * When created, pushes a new MirrorGalleryFragment into R.id.container, so the gallery grid is the
 * first screen MirrorGalleryActivity shows.
 */
package com.norsato.features.mirror;

import android.os.Bundle;

import com.norsato.R;
import com.norsato.utils.commons.base.presenters.BasePresenter;

class ActivityMirrorPresenter extends BasePresenter<ActivityMirrorPresenter, MirrorGalleryActivity> {

    @Override
    protected void onCreatePresenter(final Bundle savedInstanceState) {
    super.onCreatePresenter(savedInstanceState);
       MirrorGalleryFragment fragment = new MirrorGalleryFragment();
        getBaseView().pushFragment(fragment,R.id.container);
    }
}
