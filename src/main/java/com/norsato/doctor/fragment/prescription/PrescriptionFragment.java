/*
 * Binds the views of the prescription_fragment layout to fields and passes template loading to its
 * presenter through getTemplates, its only method. Each field carries the R.id of its view: the
 * Done and Select buttons, three search boxes and three lists that share their id suffixes, a
 * diagnosis_list_view list, template controls, comment inputs, spinners and an error text view.
 * The presenter field is marked with @Presenter.
 */
package com.norsato.doctor.fragment.prescription;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.prescription_fragment)
public class PrescriptionFragment extends BaseFragment {

    /**
     * The field is named diagnoseFragmentPresenter but typed PrescriptionFragmentPresenter, and
     * getTemplates calls through it.
     */
    @Presenter
    PrescriptionFragmentPresenter diagnoseFragmentPresenter;
    @ViewId(R.id.done_btn)
    Button doneBtn;
    @ViewId(R.id.select_btn)
    Button selectBtn;
    @ViewId(R.id.item_search)
    EditText medicineEditBox;
 @ViewId(R.id.item_search2)
    EditText applyMethodEditBox;
 @ViewId(R.id.item_search3)
    EditText timePeriodEditBox;

    @ViewId(R.id.diagnosis_pre_list_view)
    RecyclerView diagnosisPreListView;
    @ViewId(R.id.diagnosis_pre_list_view2)
    RecyclerView diagnosisPreListView2;
    @ViewId(R.id.diagnosis_pre_list_view3)
    RecyclerView diagnosisPreListView3;
    @ViewId(R.id.diagnosis_list_view)
    RecyclerView diagnosisListView;
    @ViewId(R.id.edit_temp_btn)
    ImageView editTempBtn;
    @ViewId(R.id.not_template_txt)
    TextView noTemplateTxt;
    @ViewId(R.id.template_recycler_view)
    RecyclerView templateRecyclerView;

    @ViewId(R.id.save_txt)
    TextView saveTemplateBtn;

    @ViewId(R.id.edtComment)
    EditText edtComment;
    @ViewId(R.id.et_comment)
    LinearLayout et_comment;
    /**
     * Despite the field name, this spinner is tied to R.id.spin_drug_new, not to a dose id.
     */
    @ViewId(R.id.spin_drug_new)
    Spinner spin_dose_new;
    @ViewId(R.id.spin_drugDone)
    Spinner spin_drugDone;
    @ViewId(R.id.spin_frequency)
    Spinner spin_frequency;
    @ViewId(R.id.spin_when)
    Spinner spin_when;
    /**
     * Duration is an AppCompatAutoCompleteTextView rather than a Spinner, so it takes free text
     * and can offer suggestions.
     */
    @ViewId(R.id.spin_duration)
    AppCompatAutoCompleteTextView spin_duration;
    @ViewId(R.id.spin_drug)
    Spinner spin_drug;
    @ViewId(R.id.freq_spin)
    LinearLayout freq_spin;
    @ViewId(R.id.drug_duration_spin)
    LinearLayout drug_duration_spin;
    @ViewId(R.id.drug_new_spin)
    LinearLayout drug_new_spin;
    @ViewId(R.id.tv_done)
    LinearLayout tv_done;
    @ViewId(R.id.tv_error_massage)
    TextView tv_error_massage;
    @ViewId(R.id.layout_Res)
    RelativeLayout layout_Res;
    @ViewId(R.id.layout_done)
    RelativeLayout layout_done;


    /**
     * Delegates to getTemplatesData on the presenter and returns nothing itself.
     */
    public void getTemplates(){
        diagnoseFragmentPresenter.getTemplatesData();

    }



}
