/*
 * Presents the photo-capture activity. It registers itself on the default EventBus, shows
 * PicFromCamFragment in the container, and makes the back image pop a fragment. When a non-null
 * PhotoPicModel event arrives while the view is still attached, it finishes the activity; a null
 * event is only logged.
 */
package com.norsato.features.consult.chat.activity;

import android.os.Bundle;
import android.view.View;

import com.norsato.R;
import com.norsato.utils.L;
import com.norsato.utils.commons.base.presenters.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PicFromCamPresenter extends BasePresenter<PicFromCamPresenter, PicFromCamActivity> {
  @Override protected void onCreatePresenter(Bundle savedInstanceState) {
    super.onCreatePresenter(savedInstanceState);
    // The check stops a second registration, which EventBus rejects with an exception.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
      PicFromCamFragment picFromCamFragment = new PicFromCamFragment();
      getBaseView().pushFragment(picFromCamFragment, R.id.container);

    getBaseView().imgBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getBaseView().popFragment();
      }
    });

  }

  @Subscribe public void onEvent(PhotoPicModel photoPicModel) {
    if (photoPicModel != null) {
      // The event can arrive after the view has gone, so the activity is finished only if it is
      // still there.
      if (getBaseView() != null) {
        getBaseView().finish();
      }
    } else {
      L.e(getClass().getSimpleName(), "PhotoPicModel:--" + photoPicModel);
    }
  }
}
