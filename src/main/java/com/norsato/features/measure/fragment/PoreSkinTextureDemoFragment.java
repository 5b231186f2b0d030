/*
 * Holds a custom view pager and a scroll-down layout with its arrow image, taken from the
 * selfmeasurefragment layout, plus the presenter field. The class declares no methods, so all
 * behaviour sits in the presenter or the base class.
 */
package com.norsato.features.measure.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norsato.R;
import com.norsato.utils.CustomViewPager;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.selfmeasurefragment)
public class PoreSkinTextureDemoFragment extends BaseFragment {

    @Presenter
    PoreSkinTextureDemoFragmentPresenter mPoreSkinTextureDemoFragmentPresenter;

    @ViewId(R.id.scroll_down)
    LinearLayout scroll_down;
    @ViewId(R.id.imgDown)
    ImageView imgDown;
    @ViewId(R.id.view_pager)
    CustomViewPager viewpager;
}
