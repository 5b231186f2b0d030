/*
 * Screen showing one analysis image with a close cross. Annotations tie its layout, views and
 * AnalysisZoomPresenter, which does all the work, to the fields.
 */
package com.norsato.features.measure.fragment;

import android.widget.ImageView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.analysis_zoom_layout)
public class AnalysisZoomFragment extends BaseFragment {

    @Presenter
    AnalysisZoomPresenter analysisZoomPresenter;

    @ViewId(R.id.analysis_img)
    ImageView analysisImg;

    @ViewId(R.id.imgCross)
    ImageView imgCross;

}
