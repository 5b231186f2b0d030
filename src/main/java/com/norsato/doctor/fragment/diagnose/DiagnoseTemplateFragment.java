/*
 * Binds a layout and a presenter to this fragment through annotations, and exposes two text
 * fields, two lists and two buttons as package fields that DiagnoseTemplateFragmentPresenter reads
 * and sets directly.
 */
package com.norsato.doctor.fragment.diagnose;

import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.diagnose_template_fragment)
public class DiagnoseTemplateFragment extends BaseFragment {
    @Presenter
    DiagnoseTemplateFragmentPresenter diagnoseTemplateFragmentPresenter;
    @ViewId(R.id.item_search_t)
    EditText itemSearch;
    /**
     * Holds the template name: the presenter fills it from the "title" argument and sends its text
     * as the name on save.
     */
    @ViewId(R.id.item_search_temp)
    EditText itemSearchTemp;
    @ViewId(R.id.diagnosis_list_view_t)
    RecyclerView diagnosisListView;
    @ViewId(R.id.diagnosis_pre_list_view_t)
    RecyclerView diagnosisPreListView;
    @ViewId(R.id.cancel_btn_a)
    Button cancelBtn;
    @ViewId(R.id.done_btn_a)
    Button doneBtn;

}
