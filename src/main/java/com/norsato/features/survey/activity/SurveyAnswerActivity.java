/*
 * Declares the answer screen that shows one survey result. Its fields hold the result texts, the
 * two option panels, the eight option buttons and the toolbar controls, which
 * SurveyAnswerPresenter reads and fills through its reference to this activity. Leaving by back
 * posts false on the default EventBus.
 */
package com.norsato.features.survey.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

import org.greenrobot.eventbus.EventBus;

@LayoutId(R.layout.activity_survey_answer)
public class SurveyAnswerActivity extends BaseActivity {
    /**
     * Presenter paired with this screen; it reaches the view fields below through its stored
     * activity reference.
     */
    @Presenter
    SurveyAnswerPresenter surveyAnswerPresenter;
    @ViewId(R.id.skinSesitivityType)
    TextView skinSesitivityType;
    @ViewId(R.id.skinSesitivityDescription)
    TextView skinSesitivityDescription;
    @ViewId(R.id.skinSesitivityTip)
    TextView skinSesitivityTip;
    @ViewId(R.id.skinSesitivityTip1)
    TextView skinSesitivityTip1;

    /**
     * Its label doubles as state: the presenter sets it to the done string for skin-type surveys,
     * and on click it compares the text to decide between finishing and opening the dialog.
     */
    @ViewId(R.id.next_quiz)
    Button next_quiz;
    @ViewId(R.id.skin_type_ll)
    LinearLayout skin_type_ll;
    @ViewId(R.id.skin_sensitivity_ll)
    LinearLayout skin_sensitivity_ll;

    //skin sensitivity type
    @ViewId(R.id.not_sensitive)
    Button not_sensitive;
    @ViewId(R.id.less_sensitive)
    Button less_sensitive;
    @ViewId(R.id.quite_sensitive)
    Button quite_sensitive;
    @ViewId(R.id.very_sensitive)
    Button very_sensitive;

    //skin type
    @ViewId(R.id.dry_skin_type)
    Button dry_skin_type;
    @ViewId(R.id.neutral_skin_type)
    Button neutral_skin_type;
    @ViewId(R.id.combination_skin_type)
    Button combination_skin_type;
    @ViewId(R.id.oil_skin_type)
    Button oil_skin_type;
    @ViewId(R.id.take_quiz_again)
    TextView take_quiz_again;
    @ViewId(R.id.toolbar_text_ans)
    TextView toolbar_text_ans;
    @ViewId(R.id.btnBackPre)
    ImageView btnBackPre;

    /**
     * Runs the superclass back handling first, then posts a Boolean false on the default EventBus,
     * the opposite of the true the presenter posts when a dialog-launched flow ends with Done, and
     * then calls superOnBackPressed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().post(false);
        superOnBackPressed();

    }
}
