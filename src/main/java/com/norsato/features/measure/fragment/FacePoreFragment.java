/*
 * Pore screen with a colour-coded face image in image2; FacePoreFragmentPresenter samples the
 * touched pixel to choose a face area. Annotations bind the layout, both images and the presenter.
 */
package com.norsato.features.measure.fragment;

import android.widget.ImageView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.faceporefrag)
public class FacePoreFragment extends BaseFragment {
    @ViewId(R.id.image2)
    ImageView image2;
    @ViewId(R.id.image)
    ImageView image;
    @Presenter
    FacePoreFragmentPresenter mFacePoreFragmentPresenter;
}
