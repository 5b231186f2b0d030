/*
 * Declares the widgets of one screen and has no behaviour of its own. The @LayoutId names the
 * layout, each @ViewId field names the view id it stands for, and the @Presenter field pairs it
 * with SelfMeasureFragmentPresenter, which styles the text, shows one of two intro blocks and
 * wires the two buttons. The presenter is in the same package and reads these package-private
 * fields directly through getBaseView() with no null checks. So every field here must be filled in
 * before onCreatePresenter runs.
 */
package com.norsato.features.measure.fragment;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.selfmeasurefragment)
public class SelfMeasureFragment extends BaseFragment {


    /**
     * Paired presenter; all click handling and text styling for the views below happen there, not
     * in this class.
     */
    @Presenter
    SelfMeasureFragmentPresenter mSelfMeasureFragmentPresenter;


    @ViewId(R.id.art_back_btn)
    ImageView art_back_btn;

    @ViewId(R.id.toolbar_textt)
    TextView toolbarText;

    @ViewId(R.id.qm_pop_text)
    TextView qm_pop_text;

    @ViewId(R.id.qm_pop_text_1)
    TextView qm_pop_text_1;

    @ViewId(R.id.qm_pop_text_2)
    TextView qm_pop_text_2;

    @ViewId(R.id.qm_pop_text_2_1)
    TextView qm_pop_text_2_1;

    /**
     * The presenter makes only one of indian_intro and taiwan_intro visible, chosen by
     * Constants.isIndian; the other keeps the visibility the layout gives it.
     */
    @ViewId(R.id.indian_intro)
    LinearLayout indian_intro;

    @ViewId(R.id.taiwan_intro)
    LinearLayout taiwan_intro;

    @ViewId(R.id.tai_new_str)
    TextView tai_new_str;

    @ViewId(R.id.ind_new_str)
    TextView ind_new_str;

    @ViewId(R.id.qm_pop_text_3)
    TextView qm_pop_text_3;

    @ViewId(R.id.qm_pop_text_3_1)
    TextView qm_pop_text_3_1;

    @ViewId(R.id.content_heading)
    TextView content_heading;

    @ViewId(R.id.content_1)
    TextView content_1;

    @ViewId(R.id.content_2)
    TextView content_2;

    @ViewId(R.id.content_3)
    TextView content_3;

    @ViewId(R.id.content_4)
    TextView content_4;

    @ViewId(R.id.content_5)
    TextView content_5;

    @ViewId(R.id.content_subheading)
    TextView content_subheading;

    @ViewId(R.id.content_subheading_1)
    TextView content_subheading_1;

    @ViewId(R.id.content_subheading_2)
    TextView content_subheading_2;

    @ViewId(R.id.content_subheading_3)
    TextView content_subheading_3;

    @ViewId(R.id.content_indian_heading)
    TextView content_indian_heading;

    @ViewId(R.id.content_indian_heading_1)
    TextView content_indian_heading_1;

    @ViewId(R.id.content_indian_heading_2)
    TextView content_indian_heading_2;

    @ViewId(R.id.content_indian_heading_3)
    TextView content_indian_heading_3;

    @ViewId(R.id.content_indian_subheading_1)
    TextView content_indian_subheading_1;

    @ViewId(R.id.content_indian_subheading_2)
    TextView content_indian_subheading_2;

    @ViewId(R.id.content_indian_subheading_3)
    TextView content_indian_subheading_3;

    @ViewId(R.id.content_indian_subheading_4)
    TextView content_indian_subheading_4;

    @ViewId(R.id.content_taiwan_heading)
    TextView content_taiwan_heading;

    @ViewId(R.id.content_taiwan_heading_1)
    TextView content_taiwan_heading_1;

    @ViewId(R.id.content_taiwan_heading_2)
    TextView content_taiwan_heading_2;

    @ViewId(R.id.content_taiwan_heading_3)
    TextView content_taiwan_heading_3;

    @ViewId(R.id.content_taiwan_heading_4)
    TextView content_taiwan_heading_4;

    /**
     * This button and art_back_btn have the same handler: both ask MeasureActivity to pop the
     * fragment.
     */
    @ViewId(R.id.gotit_self)
    Button gotit_self;
}
