/*
 * Compare menu fragment with four image buttons; CompareFragmentPresenter attaches their press
 * tinting and their navigation.
 */
package com.norsato.features.compare.fragment;

import android.widget.ImageView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.compare_fragment)
public class CompareFragment extends BaseFragment {
    @Presenter
    CompareFragmentPresenter compareFragmentPresenter;
    /**
     * Read by the presenter in onCreatePresenter and onResume, so these views must be bound by
     * then.
     */
    @ViewId(R.id.quick_measure_btn)
    ImageView quickMeasureBtn;
    @ViewId(R.id.pore_btn)
    ImageView poreBtn;
    @ViewId(R.id.texture_btn)
    ImageView textureBtn;
    @ViewId(R.id.skin_color_btn)
    ImageView skinColorBtn;
}
