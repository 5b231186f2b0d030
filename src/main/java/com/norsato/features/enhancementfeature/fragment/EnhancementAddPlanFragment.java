/*
 * Declares the screen for adding an enhancement plan as a BaseFragment that holds only annotated
 * fields. LayoutId names the enhancementaddplan layout, each ViewId pairs a field with a view id,
 * and Presenter marks the presenter field. No method is defined here, so filling these fields and
 * all behaviour come from BaseFragment and the presenter.
 */
package com.norsato.features.enhancementfeature.fragment;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.enhancementaddplan)
public class EnhancementAddPlanFragment extends BaseFragment {

    @Presenter
    EnhancementAddPlanFragmentPresenter mEnhancementAddPlanFragmentPresenter;

    @ViewId(R.id.btnBack)
    ImageView btnBack;

    @ViewId(R.id.yourplans)
    TextView yourplans;

    /**
     * Several fields drop the 2 suffix of their ids (text_my_note2, heading2, subheading2,
     * textArea_information2). The annotation value, not the field name, chooses the view.
     */
    @ViewId(R.id.text_my_note2)
    TextView text_my_note;

    @ViewId(R.id.during_the_pra_txt)
    TextView during_the_pra_txt;

    @ViewId(R.id.toolbar_text_detail)
    TextView toolbar_text_detail;

    @ViewId(R.id.heading2)
    TextView heading;

    @ViewId(R.id.subheading2)
    TextView subheading;

    @ViewId(R.id.textArea_information2)
    TextView textArea_information;

    @ViewId(R.id.addplan)
    Button addplan;

    @ViewId(R.id.recyclerviewAdd)
    RecyclerView recyclerview;

    @ViewId(R.id.enhancement_recycler_view2)
    RecyclerView enhancement_recycler_view;

    @ViewId(R.id.top_plan_view)
    LinearLayout top_plan_view;

    @ViewId(R.id.bottom_plan_view)
    LinearLayout bottom_plan_view;

    @ViewId(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;

    @ViewId(R.id.note_bottom_view)
    LinearLayout note_bottom_view;

}
