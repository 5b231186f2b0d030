/*
 * A fragment for the texture category's face picker that binds two image views from its layout and
 * declares its presenter. The presenter takes touches on the image2 view.
 */
package com.norsato.features.measure.fragment;

import android.widget.ImageView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.facetexturefrag)
public class FaceTextureFragment extends BaseFragment {
  @ViewId(R.id.image) ImageView image;
  @ViewId(R.id.image2) ImageView image2;

  @Presenter FaceTextureFragmentPresenter mFaceTextureFragmentPresenter;

  public FaceTextureFragment() {
  }
}
