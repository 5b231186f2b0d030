/*
 * Binds the views of the diagnose_fragment layout to fields and passes template loading on to its
 * presenter. Each field carries the R.id of the view it stands for, and the presenter field is
 * marked with @Presenter. getTemplates is the only method, and it holds no logic of its own.
 */
package com.norsato.doctor.fragment.lifeadvice;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.diagnose_fragment)
public class LifeAdviceFragment extends BaseFragment {

    @Presenter
    LifeAdviceFragmentPresenter lifeAdviceFragmentPresenter;

    @ViewId(R.id.done_btn)
    Button doneBtn;
    @ViewId(R.id.item_search)
    EditText itemSearch;
    @ViewId(R.id.diagnosis_pre_list_view)
    RecyclerView diagnosisPreListView;
    @ViewId(R.id.diagnosis_list_view)
    RecyclerView diagnosisListView;
    @ViewId(R.id.edit_temp_btn)
    ImageView editTempBtn;
    @ViewId(R.id.not_template_txt)
    TextView noTemplateTxt;
    @ViewId(R.id.template_recycler_view)
    RecyclerView templateRecyclerView;
    @ViewId(R.id.select_txt)
    TextView selectTxt;

    @ViewId(R.id.save_txt)
    TextView saveTemplateBtn;

    @ViewId(R.id.bottom_view2)
    LinearLayout bottomView;

    /**
     * Delegates to getTemplatesData on the presenter field and returns nothing itself.
     */
    public void getTemplates(){
        lifeAdviceFragmentPresenter.getTemplatesData();

    }



}
