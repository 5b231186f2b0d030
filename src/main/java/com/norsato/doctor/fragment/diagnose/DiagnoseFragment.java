/*
 * Declares the views of the diagnosis screen as package-private fields tied to layout ids.
 * DiagnoseFragmentPresenter reads these fields directly through getBaseView() and attaches every
 * listener and adapter, so the fragment itself holds no behaviour.
 */
package com.norsato.doctor.fragment.diagnose;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.diagnose_fragment)
public class DiagnoseFragment extends BaseFragment {
    @Presenter
    DiagnoseFragmentPresenter diagnoseFragmentPresenter;
    @ViewId(R.id.diagnosis_list_view)
    RecyclerView diagnosisListView;
    @ViewId(R.id.diagnosis_pre_list_view)
    RecyclerView diagnosisPreListView;
    @ViewId(R.id.item_search)
    EditText itemSearch;
    @ViewId(R.id.template_recycler_view)
    RecyclerView templateRecyclerView;
    @ViewId(R.id.not_template_txt)
    TextView noTemplateTxt;
    @ViewId(R.id.done_btn)
    Button doneBtn;
    /**
     * A TextView used as a button: the presenter opens the add-template dialog when it is tapped.
     */
    @ViewId(R.id.save_txt)
    TextView saveTemplateBtn;
}
