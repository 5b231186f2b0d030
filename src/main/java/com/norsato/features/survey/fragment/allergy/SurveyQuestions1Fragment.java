/*
 * Declares the first allergy survey screen and holds no logic of its own. The class annotation
 * names its layout, and each field annotation ties a field to a view id or marks the presenter, so
 * whatever fills the list or reacts to the button lives outside this class.
 */
package com.norsato.features.survey.fragment.allergy;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.activity_skin_type_allergy_1)
public class SurveyQuestions1Fragment extends BaseFragment {
    @ViewId(R.id.recycler_view_sq1)
    RecyclerView recycler_view_sq1;
    @Presenter
    SurveyQuestion1Presenter surveyQuestion1Presenter;
    @ViewId(R.id.next1)
    Button btnNext;
    @ViewId(R.id.third_rl)
    RelativeLayout third_rl;
    @ViewId(R.id.third_view)
    View third_view;

}
