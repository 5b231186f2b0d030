/*
 * Declares the third allergy survey screen, holding only a list and a submit button bound by id
 * plus its presenter. Unlike the first two screens, it has no next button or third-row views.
 */
package com.norsato.features.survey.fragment.allergy;

import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.activity_skin_type_allergy_3)
public class SurveyQuestions3Fragment extends BaseFragment {
    @ViewId(R.id.recycler_view_sq3)
    RecyclerView recycler_view_sq3;

    @Presenter
    SurveyQuestion3Presenter surveyQuestion3Presenter;

    @ViewId(R.id.btnSubmit)
    Button btnSubmit;


}
