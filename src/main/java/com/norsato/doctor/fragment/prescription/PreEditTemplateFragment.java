/*
 * Binds the views of the prescription_temp_edit_fragment layout to fields and declares no methods
 * of its own. Each field carries the R.id of its view: text boxes, the Cancel, Done and Select
 * buttons, spinners for dose, frequency, when and drug, three search boxes and three lists that
 * share their id suffixes, a diagnosis list, layouts, and the pretv_error_massage text view. The
 * presenter field is marked with @Presenter.
 */
package com.norsato.doctor.fragment.prescription;

import android.widget.Button;
import android.widget.EditText;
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

@LayoutId(R.layout.prescription_temp_edit_fragment)
public class PreEditTemplateFragment extends BaseFragment
{

    /**
     * The field name differs from its type, and the type PreEditTemplateFragmentPresenter decides
     * which presenter it holds.
     */
    @Presenter
    PreEditTemplateFragmentPresenter preTemplateFragmentPresenter;

    @ViewId(R.id.edit_box)
    EditText editBox;
    @ViewId(R.id.cancel_btn_a)
    Button cancelBtn;
    @ViewId(R.id.done_btn_a)
    Button doneBtn;
    @ViewId(R.id.pre_lay_et_comment)
    LinearLayout pre_lay_et_comment;
    @ViewId(R.id.preet_comment)
    EditText preet_comment;
    @ViewId(R.id.prespin_dose)
    Spinner prespin_dose;
    @ViewId(R.id.prespin_frequency)
    Spinner prespin_frequency;
    @ViewId(R.id.prespin_when)
    Spinner prespin_when;
    /**
     * Unlike the spinners, this duration input is an AppCompatAutoCompleteTextView, so it takes
     * free text and can offer suggestions instead of a fixed choice.
     */
    @ViewId(R.id.prespin_duration)
    AppCompatAutoCompleteTextView prespin_duration;
    @ViewId(R.id.prespin_drug)
    Spinner prespin_drug;


    @ViewId(R.id.select_btn_a)
    Button selectBtn;
    @ViewId(R.id.item_search_a)
    EditText medicineEditBox;

    @ViewId(R.id.item_search2_a)
    EditText applyMethodEditBox;

    @ViewId(R.id.item_search3_a)
    EditText timePeriodEditBox;
    @ViewId(R.id.diagnosis_pre_list_view_a)
    RecyclerView diagnosisPreListView;
    @ViewId(R.id.diagnosis_pre_list_view_a2)
    RecyclerView diagnosisPreListView2;
    @ViewId(R.id.diagnosis_pre_list_view_a3)
    RecyclerView diagnosisPreListView3;
    @ViewId(R.id.diagnosis_list_view_a)
    RecyclerView diagnosisListView;

    @ViewId(R.id.prefreq_spin)
    LinearLayout prefreq_spin;
    @ViewId(R.id.predrug_duration_spin)
    LinearLayout predrug_duration_spin;
    @ViewId(R.id.predrug_new_spin)
    LinearLayout predrug_new_spin;
    @ViewId(R.id.pretv_done)
    LinearLayout pretv_done;
    @ViewId(R.id.pretv_error_massage)
    TextView pretv_error_massage;
    @ViewId(R.id.prespin_drugDone)
    Spinner prespin_drugDone;
    @ViewId(R.id.layout_drugDone)
    RelativeLayout layout_drugDone;
    @ViewId(R.id.layout_drugRes)
    RelativeLayout layout_drugRes;
}
