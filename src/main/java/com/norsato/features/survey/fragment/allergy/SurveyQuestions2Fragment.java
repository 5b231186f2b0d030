/*
 * Declares the second allergy survey screen, built the same way as the first. Its field names
 * third_rl and third_view repeat those of screen one, but they bind to ids with a frag2 suffix, so
 * the two screens never share views.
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

@LayoutId(R.layout.activity_skin_type_allergy_2)
public class SurveyQuestions2Fragment extends BaseFragment {
    @ViewId(R.id.recycler_view_sq2)
    RecyclerView recycler_view_sq2;

    @Presenter
    SurveyQuestion2Presenter surveyQuestion2Presenter;

    @ViewId(R.id.third_rl_frag2)
    RelativeLayout third_rl;
    @ViewId(R.id.third_view_frag2)
    View third_view;
    @ViewId(R.id.next_frag2)
    Button next_frag2;
}
