/*
 * Hosts the question flow of a survey. On creation it empties the shared request list, pushes the
 * first question fragment into the container with the survey type, and titles the toolbar by that
 * type. The system back key and the toolbar arrow both go through backPress, which posts false on
 * the default EventBus when exactly one back-stack entry remains, then pops.
 */
package com.norsato.features.survey.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.features.survey.fragment.allergy.SurveyQuestions1Fragment;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.util.Utilities;

import org.greenrobot.eventbus.EventBus;

@LayoutId(R.layout.activity_survey_activity)
public class SurveyQuestionActivity extends BaseActivity {
    @ViewId(R.id.container)
    FrameLayout container;
    @ViewId(R.id.toolbar_text)
    TextView toolbar_text_type;
    /**
     * Type extra from the launching intent; stays null when the intent has no extras, which leads
     * to the toolbar1 title.
     */
    private String type;
    @ViewId(R.id.btnBackPre1)
    ImageView btnBackPre1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backPress();
    }

    /**
     * The count is read before popping, so false is posted only when one entry is on the stack;
     * with two entries it just pops.
     */
    private void backPress() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            EventBus.getDefault().post(false);
        }
        popFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static list emptied on each creation, so this run starts with no entries in it.
        Constants.globalListPostReq.clear();
        // With extras, the Type value is passed on as is, null if the extra is missing; without
        // extras the fragment gets ALLERGY_SURVEY.
        if (getIntent().getExtras() != null) {
            type = getIntent().getStringExtra("Type");
            Bundle bundle = new Bundle();
            bundle.putString("Type", type);
            SurveyQuestions1Fragment surveyQuestionsFragment = new SurveyQuestions1Fragment();
            surveyQuestionsFragment.setArguments(bundle);
            pushFragment(surveyQuestionsFragment, R.id.container);

        } else {
            Bundle bundle = new Bundle();
            bundle.putString("Type", "ALLERGY_SURVEY");
            SurveyQuestions1Fragment surveyQuestionsFragment = new SurveyQuestions1Fragment();
            surveyQuestionsFragment.setArguments(bundle);
            pushFragment(surveyQuestionsFragment, R.id.container);
        }
        toolbar_text_type.setTextSize(Utilities.pixelsToSp(20));
        Utilities.setFont(toolbar_text_type, "FONT_BOLD");

        // Only TYPE_SURVEY, ignoring case, gets toolbar2; any other value, null included, gets
        // toolbar1.
        if (type!=null && type.equalsIgnoreCase("TYPE_SURVEY")){
            toolbar_text_type.setText(getResources().getString(R.string.toolbar2));
        }else
       toolbar_text_type.setText(getResources().getString(R.string.toolbar1));


        // The arrow calls backPress directly, without the superclass back handling that
        // onBackPressed runs first.
        btnBackPre1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backPress();
            }
        });
    }


}
