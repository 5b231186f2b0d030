/*
 * Declares the plan detail screen as a BaseFragment that holds only annotated fields. LayoutId
 * selects plan_detail_fragment, each ViewId ties a field to a view, and Presenter marks the
 * PlanDetailFragmentPresenter field. The fields cover the period and product lists, two reminder
 * time buttons with their labels, two radio buttons, the note field and a join button. No method
 * is defined, so how these are filled and wired is left to BaseFragment and the presenter.
 */
package com.norsato.features.enhancementfeature.fragment;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.plan_detail_fragment)
public class PlanDetailFragment extends BaseFragment {

    @ViewId(R.id.txtNoProd)
    TextView txtNoProd;

    @ViewId(R.id.sps_checked)
    RadioButton sps_checked;

    @ViewId(R.id.sps_checked2)
    RadioButton sps_checked2;

    @ViewId(R.id.alaram_txt)
    TextView alaram_txt;

    @ViewId(R.id.alaram_txt2)
    TextView alaram_txt2;

    /**
     * btnBack and toolbarText bind to ids with a 2 suffix (btnBack2, toolbar_text_detail2). The
     * annotation value, not the field name, picks the view.
     */
    @ViewId(R.id.btnBack2)
    ImageView btnBack;

    @ViewId(R.id.text_my_note)
    TextView text_my_note;

    @ViewId(R.id.imgDelete)
    ImageView imgDelete;

    @ViewId(R.id.txtBackPlan)
    TextView txtBackPlan;

    @ViewId(R.id.adpot_lay)
    RelativeLayout adpot_lay;

    @Presenter
    PlanDetailFragmentPresenter mPlanDetailFragmentPresenter;

    @ViewId(R.id.toolbar_text_detail2)
    TextView toolbarText;

    @ViewId(R.id.plans_text_selected)
    TextView plans_text_selected;

    @ViewId(R.id.text_perdiod_of_the_plan)
    TextView text_perdiod_of_the_plan;

    @ViewId(R.id.text_adpot_personalised_product)
    TextView text_adpot_personalised_product;

    @ViewId(R.id.must_fill_txt)
    TextView must_fill_txt;

    @ViewId(R.id.reminderTime)
    TextView reminderTime;

    @ViewId(R.id.timer_btn)
    RelativeLayout timer_btn;

    @ViewId(R.id.timer_btn2)
    RelativeLayout timer_btn2;

    @ViewId(R.id.selectedProduct)
    RecyclerView selectedProduct;

    @ViewId(R.id.addreminder)
    TextView addreminder;

    @ViewId(R.id.joinnow)
    Button joinnow;

    @ViewId(R.id.radio_group_btn)
    RadioGroup radio_group_btn;

    @ViewId(R.id.enhancementproduct)
    RecyclerView enhancementproduct;

    @ViewId(R.id.selectperiod)
    RecyclerView selectperiod;

    /**
     * Here textArea_information is an EditText bound to textArea_information. The add-plan
     * fragment's field of the same name is a TextView bound to textArea_information2.
     */
    @ViewId(R.id.textArea_information)
    EditText textArea_information;

    @ViewId(R.id.txtRecProd)
    TextView txtRecProd;

    @ViewId(R.id.lineProduct)
    RelativeLayout lineProduct;
}
