/*
 * Declares the view side of the astrology detail screen: annotations give the layout and each
 * widget's view id, and AstroDetailFragmentPresenter fills these widgets from the fragment
 * arguments and a horoscope request.
 */
package com.norsato.features.home.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

/**
 * This class shows Astrology detail for home module
 */

@LayoutId(R.layout.astro_detail_fragment)
public class AstroDetailFragment extends BaseFragment {

    /**
     * The fields have package access, so the presenter in this package reads and writes them
     * directly through getBaseView().
     */
    @Presenter
    AstroDetailFragmentPresenter astroDetailFragmentPresenter;

    @ViewId(R.id.m_back)
    LinearLayout mBack;

    @ViewId(R.id.astro_detail_img)
    ImageView astroDetailImg;

    @ViewId(R.id.astro_detail_title)
    TextView astroDetailTitle;

    @ViewId(R.id.astro_detail_date)
    TextView astroDetailDate;

    /**
     * Starts empty and receives the horoscope text only when the presenter's request succeeds.
     */
    @ViewId(R.id.horo_detail)
    TextView horoDetail;

}
