/*
 * Shows one survey question as an overlay and saves the single chosen answer. onCreatePresenter
 * reads the "from" and "fromDialog" extras and the stored scid, which defaults to "1". It picks
 * either the skin-sensitivity or the skin-type survey and requests its questions. onCallback
 * routes each response by the api code string passed with the request. A question response builds
 * radio buttons from the first Data entry. The next button sends the recorded selctedRadioButtonId
 * to the matching save call. A successful save opens SurveyAnswerActivity with the result as JSON
 * and closes this screen.
 */
package com.norsato.features.survey.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norsato.R;
import com.norsato.components.model.survey.calculateSkinSentivity.CalculateSkinSensitivity;
import com.norsato.components.model.survey.calculateSkinType.CalculateSkinType;
import com.norsato.components.model.survey.getsurveyQues.Data;
import com.norsato.components.model.survey.getsurveyQues.GetSurveyQuestions;
import com.norsato.components.model.survey.getsurveyQues.Option;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.survey.SurveyApiModel;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.util.Utilities;
import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class TransparentDialogPresenter extends BasePresenter<TransparentDialogPresenter, TransparentDialogActivity>  implements ApiCallback, View.OnClickListener {
    private TransparentDialogActivity mContext;
    private String TAG = getClass().getSimpleName();
    @Model
    SurveyApiModel surveyApiModel;

    /**
     * Set once in onCreatePresenter. It later chooses the save endpoint at the next button, so it
     * must stay in step with surveyType.
     */
    private boolean fromDialog = false;
    private String surveyType = "SKIN_SENSITIVITY";
    private String surveyFormType = "ALLERGY_SURVEY";
    private String scid;
    private AlertDialog alertDialog1;
    /**
     * These three strings are passed as the api code with each request and compared in onCallback,
     * so a request and its handler must use the same field.
     */
    private String SurveyQuestionsApi = "SurveyQuestionsApi";
    private String saveSurveyAnswersSkinType = "saveSurveyAnswersSkinType";
    private String saveSurveyAnswersSkinSensitivity = "saveSurveyAnswersSkinSensitivity";
    /**
     * Zero or less means nothing has been chosen yet. It holds option ids starting at 1, set
     * either from a stored answer or by onClick.
     */
    private int selctedRadioButtonId = 0;
    String mFrom=null;



    @Override

    protected void onCreatePresenter(Bundle saveInstanceState) {
        super.onCreatePresenter(saveInstanceState);
        mContext = getBaseView();

        if(getBaseView().getIntent().hasExtra("from")){
            mFrom=getBaseView().getIntent().getStringExtra("from");
        }

        // An empty stored scid is replaced by "1", so every request below always sends a non-empty
        // scid.
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");

        if (scid.equalsIgnoreCase("")) {
            scid = "1";
        }

        // Without extras, or with fromDialog false, the defaults (SKIN_SENSITIVITY /
        // ALLERGY_SURVEY) are kept. Only fromDialog true switches both type fields before the
        // fetch.
        if (getBaseView().getIntent().getExtras() != null) {
            fromDialog = getBaseView().getIntent().getBooleanExtra("fromDialog", false);
            if (fromDialog) {
                surveyType = "SKIN_TYPE";
                surveyFormType = "TYPE_SURVEY";
                fetchSurveyQuestionsApi(surveyType);
            } else {
                fetchSurveyQuestionsApi(surveyType);
            }

        } else {
            fetchSurveyQuestionsApi(surveyType);
        }

    }

    @Override
    public void onCallback(String apicode, Object response) {
        if (apicode.equalsIgnoreCase(SurveyQuestionsApi)) {
            // The progress indicator is hidden before the success check, so it also goes away on a
            // failed or null response.
            mContext.showHideProgress(false);
            GetSurveyQuestions questionsApiResponse = (GetSurveyQuestions) response;
            if (questionsApiResponse != null && questionsApiResponse.getSuccess() != null && questionsApiResponse.getSuccess().equalsIgnoreCase("true")) {
                // An empty or null data list leaves the overlay hidden and shows nothing.
                if (questionsApiResponse.getResponse().getData() != null && questionsApiResponse.getResponse().getData().size() > 0) {
                    showCustomDialog1(questionsApiResponse.getResponse().getData(), surveyType);
                }
            } else {
                L.d(TAG + apicode, "Response is null or List is null ");
            }

        } else if (apicode.equalsIgnoreCase(saveSurveyAnswersSkinSensitivity)) {
            mContext.showHideProgress(false);
            CalculateSkinSensitivity calculateSkinSensitivity = (CalculateSkinSensitivity) response;

            if (calculateSkinSensitivity != null && calculateSkinSensitivity.getSuccess() != null && calculateSkinSensitivity.getSuccess().equalsIgnoreCase("true")) {

                Intent intent = new Intent(mContext, SurveyAnswerActivity.class);

                // "Profile" is passed on to the answer screen only when this screen was itself
                // opened with that value.
                if(mFrom!=null && mFrom.equalsIgnoreCase("Profile")){
                    intent.putExtra("from","Profile");
                }
                // The whole result object goes to SurveyAnswerActivity as a Gson JSON string
                // extra. This screen then finishes, so back navigation skips it.
                intent.putExtra("calculateSkinSensitivity", new Gson().toJson(calculateSkinSensitivity));
                intent.putExtra("fromDialog", true);
                intent.putExtra("Type", surveyType);
                getBaseView().startActivity(intent);
                getBaseView().finish();
            } else {
                L.d(TAG + apicode, "Response is null or List is null ");
            }

        } else if (apicode.equalsIgnoreCase(saveSurveyAnswersSkinType)) {
            mContext.showHideProgress(false);
            CalculateSkinType calculateSkinType = (CalculateSkinType) response;

            if (calculateSkinType != null && calculateSkinType.getSuccess() != null && calculateSkinType.getSuccess().equalsIgnoreCase("true")) {

                Intent intent = new Intent(mContext, SurveyAnswerActivity.class);

                if(mFrom!=null && mFrom.equalsIgnoreCase("Profile")){
                    intent.putExtra("from","Profile");
                }

                intent.putExtra("calculateSkinType", new Gson().toJson(calculateSkinType));
                intent.putExtra("fromDialog", true);
                intent.putExtra("Type", surveyType);
                getBaseView().startActivity(intent);
                getBaseView().finish();
            } else {
                L.d(TAG + apicode, "Response is null or List is null ");
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void showCustomDialog1(final List<com.norsato.components.model.survey.getsurveyQues.Data> data, String type) {

        // The overlay container is made visible only once questions have arrived.
        getBaseView().parent_rl.setVisibility(View.VISIBLE);

        ColorStateList colorStatess = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled}, //disabled
                        new int[]{android.R.attr.state_enabled} //enabled
                },
                new int[]{

                        Color.BLACK //disabled
                        , R.color.new_app_blue_color //enabled

                }
        );

        RadioGroup rg = getBaseView().findViewById(R.id.radio_group);
        TextView question_tv = getBaseView().findViewById(R.id.question_tv);
        TextView questionDesc_tv = getBaseView().findViewById(R.id.questionDesc_tv);
        TextView not_sure_take_survey = getBaseView().findViewById(R.id.not_sure_take_survey);
        Button next_quiz = getBaseView().findViewById(R.id.next_quiz);
        ImageView back_btn = getBaseView().findViewById(R.id.back_btn_new);
        // Only the first Data entry is shown. Any further questions in the list are not displayed.
        question_tv.setText(data.get(0).getQuestion());
        questionDesc_tv.setText(data.get(0).getQuestionDesc());
        rg.setOrientation(LinearLayout.VERTICAL);

        question_tv.setTextSize(Utilities.pixelsToSp(18f));
        Utilities.setFont(question_tv, "FONT_SEMI_BOLD");

        questionDesc_tv.setTextSize(Utilities.pixelsToSp(16f));
        Utilities.setFont(questionDesc_tv, "FONT_REGULAR");

        not_sure_take_survey.setTextSize(Utilities.pixelsToSp(16f));
        Utilities.setFont(not_sure_take_survey, "FONT_MEDIUM");

        next_quiz.setTextSize(Utilities.pixelsToSp(16f));
        Utilities.setFont(next_quiz, "FONT_MEDIUM");

        RadioGroup.LayoutParams rprms;
        rprms=new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        // RadioGroup.LayoutParams margins are in pixels. The same params object is shared by every
        // button.
        rprms.setMargins(28,20,20,20);

        for (int i = 0; i < data.get(0).getOptions().size(); i++) {
            RadioButton radioButton = new RadioButton(mContext);
            radioButton.setLayoutParams(rprms);
            radioButton.setPadding(20,0,0,0);
            radioButton.setButtonDrawable(R.drawable.custom_radio_button_new);
            radioButton.setTextSize(Utilities.pixelsToSp(16f));
            Utilities.setFont(radioButton, "FONT_REGULAR");
            radioButton.setTextColor(getBaseView().getResources().getColor(R.color.new_app_grey_dark));
            // Ids run from 1, so option n gets id n. For example, three options get ids 1, 2 and
            // 3, and this id is also the value later sent to the save call.
            radioButton.setId(i + 1);
            radioButton.setText(data.get(0).getOptions().get(i).getOptionValue());
            radioButton.invalidate();
            // A stored answer such as "2" checks the button with id 2 and pre-records it as the
            // selection. Integer.parseInt throws NumberFormatException for a non-numeric answer.
            if (data.get(0).getAnswer() != null && radioButton.getId() == Integer.parseInt(data.get(0).getAnswer())) {
                radioButton.setChecked(true);
                selctedRadioButtonId = Integer.parseInt(data.get(0).getAnswer());
            }
            // The presenter's own onClick records the id of the tapped button.
            radioButton.setOnClickListener(this);
            rg.addView(radioButton);
        }

        next_quiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes if there is a stored answer or a recorded click. A stored answer that
                // matched a button has already set selctedRadioButtonId at the preselection step.
                if (data.get(0).getAnswer() == null && selctedRadioButtonId <= 0) {
                    Toast.makeText(mContext, R.string.pls_sel_least_one, Toast.LENGTH_SHORT).show();
                } else {
                    if (fromDialog)
                        saveSurveyAnswersSkinType();
                    else
                        saveSurveyAnswersSkinSensitivity();
                }

            }
        });

        not_sure_take_survey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hands off to the full survey screen with the form type that matches the current
                // survey, and closes this one.
                Intent intent = new Intent(getBaseView(), SurveyQuestionActivity.class);
                intent.putExtra("Type", surveyFormType);
                getBaseView().startActivity(intent);
                getBaseView().finish();
            }
        });
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseView().finish();
            }
        });

    }

    private void saveSurveyAnswersSkinSensitivity() {

        if (NetworkManager.getInstance().checkNetworkState(mContext)) {


            mContext.showHideProgress(true);
            // Uses the static baseActivity of SurveyQuestionActivity as the request's activity.
            // The reply comes back to onCallback under the saveSurveyAnswersSkinSensitivity code.
            surveyApiModel.saveSurveyAnswersSkinSensitivity(SurveyQuestionActivity.baseActivity, saveSurveyAnswersSkinSensitivity, this, scid, selctedRadioButtonId);

        } else {
            L.d(TAG, "Internet connection required.");
            Toast.makeText(mContext, R.string.not_connected, Toast.LENGTH_LONG).show();
        }
    }

    private void saveSurveyAnswersSkinType() {
        if (NetworkManager.getInstance().checkNetworkState(mContext)) {
            mContext.showHideProgress(true);
            surveyApiModel.saveSurveyAnswersSkinType(SurveyQuestionActivity.baseActivity, saveSurveyAnswersSkinType, this, scid, selctedRadioButtonId);
        } else {
            L.d(TAG, "Internet connection required.");
            Toast.makeText(mContext, R.string.not_connected, Toast.LENGTH_LONG).show();
        }
    }

    private void fetchSurveyQuestionsApi(String type) {

        // When the network check fails, no request is made and a toast is shown. The overlay stays
        // hidden because no question response arrives.
        if (NetworkManager.getInstance().checkNetworkState(mContext)) {
            mContext.showHideProgress(true);
            surveyApiModel.getSurveyQuestions(SurveyQuestionActivity.baseActivity, SurveyQuestionsApi, this, scid, type);

        } else {
            L.d(TAG, "Internet connection required.");
            Toast.makeText(mContext, R.string.not_connected, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only logs and hides the progress indicator. The overlay and the current selection stay as
     * they were.
     */
    @Override
    public void onError(String string) {
        L.d(TAG, string);
        mContext.showHideProgress(false);
    }

    /**
     * EventBus handler for String events. It only logs them.
     */
    @Subscribe
    public void onEvent(String user) {

        L.d(getClass().getSimpleName(), user);
    }

    @Override
    public void onClick(View v) {
        // The cast assumes the listener is set only on the option RadioButtons built in
        // showCustomDialog1.
        Log.d(TAG, " Name " + ((RadioButton) v).getText() + " Id is " + v.getId());
        selctedRadioButtonId = v.getId();
    }
}
