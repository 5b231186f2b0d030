/*
 * Result screen showing the sensitivity type and skin type, each with its result text and skin
 * care tips, plus a link to retake the quiz and done and back controls. Views are bound through
 * @ViewId and the layout through @LayoutId. SurveyResultPresenter fills the texts and wires the
 * clicks.
 */
package com.norsato.features.form.surveyresult;

import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.features.home.HomeActivity;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

@LayoutId(R.layout.activity_survey_result)
public class SurveyResultActivity extends BaseActivity {

    @ViewId(R.id.btnBack)
    ImageView btnBack;
    @ViewId(R.id.txtSensitivityTypeResult)
    TextView txtSensitivityTypeResult;
    @ViewId(R.id.txtSkinCareSensitivityTips)
    TextView txtSkinCareSensitivityTips;
    @ViewId(R.id.txtSensitivityType)
    TextView txtSensitivityType;
    @ViewId(R.id.txtSkinCareSkinTypeTips)
    TextView txtSkinCareSkinTypeTips;
    @ViewId(R.id.txtSkinTypeContent)
    TextView txtSkinTypeContent;
    @ViewId(R.id.txtSkinTypeResult)
    TextView txtSkinTypeResult;
    @ViewId(R.id.txtTakeQuizAgain)
    TextView txtTakeQuizAgain;
    @ViewId(R.id.btnDone)
    Button btnDone;
    @Presenter
    SurveyResultPresenter surveyResultPresenter;

    /**
     * Also reached from the presenter's handleBackPress fallback. When the str_click_from extra
     * equals "register" in any case, back opens HomeActivity and finishAffinity clears the task;
     * otherwise it falls back to the default back handling and then superOnBackPressed.
     */
    @Override
    public void onBackPressed() {
        String clickFrom=getIntent().getStringExtra(getResources().getString(R.string.str_click_from));
        if (clickFrom!=null&&clickFrom.equalsIgnoreCase("register")){
            Intent intent=new Intent(SurveyResultActivity.this, HomeActivity.class);
            startActivity(intent);
            finishAffinity();
        }else {
            super.onBackPressed();
            superOnBackPressed();
        }

    }

}
