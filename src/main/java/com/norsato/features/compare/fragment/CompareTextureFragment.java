/*
 * Texture comparison screen with two face images, opened from the compare menu's texture option
 * and driven by CompareTextureFragmentPresenter.
 */
package com.norsato.features.compare.fragment;

import android.widget.ImageView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.facetexturefrag)
public class CompareTextureFragment extends BaseFragment {

    @Presenter
    CompareTextureFragmentPresenter compareTextureFragmentPresenter;
    @ViewId(R.id.image)
    ImageView image;
    @ViewId(R.id.image2)
    ImageView image2;
}
