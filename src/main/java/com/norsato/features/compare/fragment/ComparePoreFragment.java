/*
 * Pore comparison screen with two face images; its presenter reads image2's bitmap and maps taps
 * on it to areas.
 */
package com.norsato.features.compare.fragment;

import android.widget.ImageView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.faceporefrag)
public class ComparePoreFragment extends BaseFragment {
    @Presenter
    ComparePoreFragmentPresenter comparePoreFragmentPresenter;

    @ViewId(R.id.image)
    ImageView image;

    /**
     * The touch target, whose drawable must be a BitmapDrawable.
     */
    @ViewId(R.id.image2)
    ImageView image2;
}
