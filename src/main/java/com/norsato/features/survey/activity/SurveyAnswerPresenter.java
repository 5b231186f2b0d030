/*
 * Drives the survey answer screen from the intent that opened it. onCreatePresenter reads the
 * extras and parses the sensitivity and skin-type results from JSON with Gson. It passes one of
 * them to setViews, which shows the matching panel, highlights the option whose id is 1 to 4 and
 * fills the texts through the two extracted overloads. It also saves each parsed result's type
 * name in secure preferences and wires the next, retake and back controls. All view access goes
 * through mContext, and surveyType is shared with the retake listener, which rewrites it.
 */
package com.norsato.features.survey.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.norsato.R;
import com.norsato.components.model.survey.calculateSkinSentivity.CalculateSkinSensitivity;
import com.norsato.components.model.survey.calculateSkinType.CalculateSkinType;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.utils.L;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.util.Utilities;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SurveyAnswerPresenter extends BasePresenter<SurveyAnswerPresenter, SurveyAnswerActivity> implements ApiCallback {
    /**
     * Log tag used by onError.
     */
    private String TAG = getClass().getSimpleName();
    /**
     * Set to the base view at creation; setViews, the extracted overloads and every listener read
     * views through it, so they depend on that assignment happening first.
     */
    private SurveyAnswerActivity mContext;
    /**
     * Value of the Type extra, or null; it picks the Done label and toolbar title, and the retake
     * click overwrites it.
     */
    private String surveyType;
    /**
     * Read from secure preferences, with "1" used when the stored value is empty.
     */
    private String scid;
    String mFrom;
    /**
     * fromDialog extra, false when absent; selects the branch taken in the next button handler.
     */
    private boolean fromDialog;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        mContext = getBaseView();
        // Reset first so mFrom stays null unless the intent carries a from extra.
        mFrom=null;
        if (getBaseView().getIntent().hasExtra("from")) {
            mFrom=getBaseView().getIntent().getStringExtra("from");
        }
        // Result display and all click listeners depend on extras being present; without extras
        // nothing is shown or wired, but the fonts and sizes at the end are still applied.
        if (getBaseView().getIntent().getExtras() != null) {

            String calculateSkinSensitivity = getBaseView().getIntent().getStringExtra("calculateSkinSensitivity");
            String calculateSkinType = getBaseView().getIntent().getStringExtra("calculateSkinType");
            fromDialog = getBaseView().getIntent().getBooleanExtra("fromDialog", false);
            surveyType = getBaseView().getIntent().getStringExtra("Type");

            // Gson returns null for a null JSON string, so a missing extra gives a null model here
            // rather than an exception.
            Gson gson = new Gson();
            CalculateSkinSensitivity sensitivity = gson.fromJson(calculateSkinSensitivity, new TypeToken<CalculateSkinSensitivity>() {
            }.getType());

            Gson skinTypeGson = new Gson();
            CalculateSkinType skinType = skinTypeGson.fromJson(calculateSkinType, new TypeToken<CalculateSkinType>() {
            }.getType());

            // Sensitivity is shown whenever its extra is non-empty; otherwise the skin-type result
            // is passed, and if that is also null setViews changes nothing. For example, an empty
            // sensitivity string with a valid skin-type JSON shows the skin-type panel.
            if (calculateSkinSensitivity != null && !TextUtils.isEmpty(calculateSkinSensitivity)) {
                setViews(sensitivity, null);
            } else {
                setViews(null, skinType);
            }

            // Only skin-type surveys relabel the button to Done; the click handler compares
            // against this same string, so the label is what selects finishing over opening the
            // dialog.
            if (surveyType != null && (surveyType.equalsIgnoreCase("SKIN_TYPE") ||
                    surveyType.equalsIgnoreCase("TYPE_SURVEY"))) {
                mContext.next_quiz.setText(R.string.done);
            }


            // Routes the arrow through the activity's onBackPressed, so it posts false exactly as
            // the system back key does.
            mContext.btnBackPre.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getBaseView().onBackPressed();
                }
            });

            // ALLERGY_SURVEY and SKIN_SENSITIVITY, ignoring case, get toolbar3; any other type,
            // null included, gets toolbar4.
            if (surveyType != null && (surveyType.equalsIgnoreCase("ALLERGY_SURVEY") || surveyType.equalsIgnoreCase("SKIN_SENSITIVITY"))) {
                mContext.toolbar_text_ans.setText(getBaseView().getString(R.string.toolbar3));
            } else {
                mContext.toolbar_text_ans.setText(getBaseView().getString(R.string.toolbar4));
            }

            // Each parsed result is saved on its own, whichever one was displayed; a parsed model
            // is expected to carry a response, since its type name is read straight from it.
            if (sensitivity != null) {
                SecurePreferencesManager.getInstance().putString("newSkinSesitivityType", sensitivity.getResponse().getSkinSesitivityType());
            }

            if (skinType != null) {
                SecurePreferencesManager.getInstance().putString("newSkinType", skinType.getResponse().getSkinType());
            }
            mContext.next_quiz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With fromDialog true, Done posts true on the default EventBus before
                    // finishing; with it false, Done only finishes. Any other label opens
                    // TransparentDialogActivity with fromDialog true on both branches and finishes
                    // this screen. Example: surveyType ALLERGY_SURVEY and fromDialog false leave
                    // the label unchanged, so a click opens the dialog with fromDialog true.
                    if (fromDialog) {
                        if (mContext.next_quiz.getText().toString().equalsIgnoreCase(getBaseView().getString(R.string.done))) {
                            EventBus.getDefault().post(true);
                            getBaseView().finish();
                        } else {
                            Intent intent = new Intent(mContext, TransparentDialogActivity.class);
                            intent.putExtra("fromDialog", fromDialog);
                            getBaseView().startActivity(intent);
                            getBaseView().finish();
                        }
                    } else {
                        if (mContext.next_quiz.getText().toString().equalsIgnoreCase(getBaseView().getString(R.string.done))) {
                            getBaseView().finish();
                        } else {
                            Intent intent = new Intent(mContext, TransparentDialogActivity.class);
                            intent.putExtra("fromDialog", true);
                            getBaseView().startActivity(intent);
                            getBaseView().finish();
                        }
                    }
                }
            });


            // An empty stored value, including the default when the key is absent, is replaced by
            // "1".
            scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
            if (scid.equalsIgnoreCase("")) {
                scid = "1";
            }


            mContext.take_quiz_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    Intent intent = new Intent(mContext, SurveyQuestionActivity.class);
                    // Maps result-side names to the ones SurveyQuestionActivity uses: SKIN_TYPE
                    // becomes TYPE_SURVEY and SKIN_SENSITIVITY becomes ALLERGY_SURVEY, while other
                    // values, null included, pass through unchanged. The field itself is
                    // overwritten.
                    if (surveyType != null && surveyType.equalsIgnoreCase("SKIN_TYPE")) {
                        surveyType = "TYPE_SURVEY";
                    } else if (surveyType != null && surveyType.equalsIgnoreCase("SKIN_SENSITIVITY")) {
                        surveyType = "ALLERGY_SURVEY";
                    }
                    intent.putExtra("Type", surveyType);
                    getBaseView().startActivity(intent);
                    // Finishing removes this result screen, so backing out of the new question
                    // flow does not land here.
                    getBaseView().finish();
                }
            });

        }

        // Fixed sizes go through Utilities.pixelsToSp: 20 for the toolbar, 18 for the result type,
        // 16 for the description and tips, and 12 for each option button.
        mContext.toolbar_text_ans.setTextSize(Utilities.pixelsToSp(20));
        Utilities.setFont(mContext.toolbar_text_ans, "FONT_SEMI_BOLD");

        mContext.skinSesitivityType.setTextSize(Utilities.pixelsToSp(18));
        Utilities.setFont(mContext.skinSesitivityType, "FONT_MEDIUM");
        mContext.skinSesitivityDescription.setTextSize(Utilities.pixelsToSp(16));
        Utilities.setFont(mContext.skinSesitivityDescription, "FONT_REGULAR");
        mContext.skinSesitivityTip.setTextSize(Utilities.pixelsToSp(16));
        Utilities.setFont(mContext.skinSesitivityTip, "FONT_REGULAR");
        mContext.skinSesitivityTip1.setTextSize(Utilities.pixelsToSp(16));
        Utilities.setFont(mContext.skinSesitivityTip1, "FONT_REGULAR");
        mContext.not_sensitive.setTextSize(Utilities.pixelsToSp(12));
        Utilities.setFont(mContext.not_sensitive, "FONT_MEDIUM");
        mContext.less_sensitive.setTextSize(Utilities.pixelsToSp(12));
        Utilities.setFont(mContext.less_sensitive, "FONT_MEDIUM");
        mContext.quite_sensitive.setTextSize(Utilities.pixelsToSp(12));
        Utilities.setFont(mContext.quite_sensitive, "FONT_MEDIUM");
        mContext.very_sensitive.setTextSize(Utilities.pixelsToSp(12));
        Utilities.setFont(mContext.very_sensitive, "FONT_MEDIUM");
        mContext.dry_skin_type.setTextSize(Utilities.pixelsToSp(12));
        Utilities.setFont(mContext.dry_skin_type, "FONT_MEDIUM");
        mContext.neutral_skin_type.setTextSize(Utilities.pixelsToSp(12));
        Utilities.setFont(mContext.neutral_skin_type, "FONT_MEDIUM");
        mContext.combination_skin_type.setTextSize(Utilities.pixelsToSp(12));
        Utilities.setFont(mContext.combination_skin_type, "FONT_MEDIUM");
        mContext.oil_skin_type.setTextSize(Utilities.pixelsToSp(12));
        Utilities.setFont(mContext.oil_skin_type, "FONT_MEDIUM");
    }

    /**
     * Sensitivity is checked first, so it wins if both arguments are given. The chosen panel is
     * shown and the other hidden. The response id, compared ignoring case, selects which of four
     * buttons gets the survey_orange background and white text before the texts are filled. An id
     * outside 1 to 4 still switches panels but highlights nothing and leaves the texts unfilled.
     */
    private void setViews(CalculateSkinSensitivity sensitivity, CalculateSkinType skinType) {
        if (sensitivity != null) {
            mContext.skin_type_ll.setVisibility(View.GONE);
            mContext.skin_sensitivity_ll.setVisibility(View.VISIBLE);

            if (sensitivity.getResponse().getId().equalsIgnoreCase("1")) {
                mContext.not_sensitive.setBackground(getBaseView().getResources().getDrawable(R.drawable.survey_orange));
                mContext.not_sensitive.setTextColor(getBaseView().getResources().getColor(R.color.white));
                extracted(sensitivity);
            } else if (sensitivity.getResponse().getId().equalsIgnoreCase("2")) {
                mContext.less_sensitive.setBackground(getBaseView().getResources().getDrawable(R.drawable.survey_orange));
                mContext.less_sensitive.setTextColor(getBaseView().getResources().getColor(R.color.white));
                extracted(sensitivity);
            } else if (sensitivity.getResponse().getId().equalsIgnoreCase("3")) {
                mContext.quite_sensitive.setBackground(getBaseView().getResources().getDrawable(R.drawable.survey_orange));
                mContext.quite_sensitive.setTextColor(getBaseView().getResources().getColor(R.color.white));
                extracted(sensitivity);
            } else if (sensitivity.getResponse().getId().equalsIgnoreCase("4")) {
                mContext.very_sensitive.setBackground(getBaseView().getResources().getDrawable(R.drawable.survey_orange));
                mContext.very_sensitive.setTextColor(getBaseView().getResources().getColor(R.color.white));
                extracted(sensitivity);
            }
        } else if (skinType != null) {
            mContext.skin_type_ll.setVisibility(View.VISIBLE);
            mContext.skin_sensitivity_ll.setVisibility(View.GONE);
            if (skinType.getResponse().getId().equalsIgnoreCase("1")) {
                mContext.dry_skin_type.setBackground(getBaseView().getResources().getDrawable(R.drawable.survey_orange));
                mContext.dry_skin_type.setTextColor(getBaseView().getResources().getColor(R.color.white));
                extracted(skinType);
            } else if (skinType.getResponse().getId().equalsIgnoreCase("2")) {
                mContext.neutral_skin_type.setBackground(getBaseView().getResources().getDrawable(R.drawable.survey_orange));
                mContext.neutral_skin_type.setTextColor(getBaseView().getResources().getColor(R.color.white));
                extracted(skinType);
            } else if (skinType.getResponse().getId().equalsIgnoreCase("3")) {
                mContext.combination_skin_type.setBackground(getBaseView().getResources().getDrawable(R.drawable.survey_orange));
                mContext.combination_skin_type.setTextColor(getBaseView().getResources().getColor(R.color.white));
                extracted(skinType);
            } else if (skinType.getResponse().getId().equalsIgnoreCase("4")) {
                mContext.oil_skin_type.setBackground(getBaseView().getResources().getDrawable(R.drawable.survey_orange));
                mContext.oil_skin_type.setTextColor(getBaseView().getResources().getColor(R.color.white));
                extracted(skinType);
            }
        }
    }

    /**
     * Fills the shared result views with skin-type strings; the tip is parsed as HTML so its
     * markup shows as styled text, and the second tip view is hidden because nothing is set for it
     * on this path.
     */
    private void extracted(CalculateSkinType skinType) {
        mContext.skinSesitivityType.setText(skinType.getResponse().getSkinType());
        mContext.skinSesitivityDescription.setText(skinType.getResponse().getSkinTypeDescription());

        mContext.skinSesitivityTip.setText(Html.fromHtml(skinType.getResponse().getSkinTypeTip()));
        mContext.skinSesitivityTip1.setVisibility(View.GONE);
    }

    /**
     * Fills the same views for sensitivity, including the second tip; its visibility is not
     * changed here, and only the skin-type overload hides it.
     */
    private void extracted(CalculateSkinSensitivity sensitivity) {
        mContext.skinSesitivityType.setText(sensitivity.getResponse().getSkinSesitivityType());
        mContext.skinSesitivityDescription.setText(sensitivity.getResponse().getSkinSesitivityDescription());
        mContext.skinSesitivityTip.setText(Html.fromHtml(sensitivity.getResponse().getSkinSesitivityTip()));
        mContext.skinSesitivityTip1.setText(sensitivity.getResponse().getSkinSesitivityTip1());
    }

    /**
     * Required by ApiCallback; any response passed here is ignored.
     */
    @Override
    public void onCallback(String TAG, Object response) {

    }

    @Override
    public void onError(String error) {
        // Logs the error under this presenter's tag, then calls showHideProgress(false) on the
        // activity.
        L.d(this.TAG, error);
        mContext.showHideProgress(false);
    }


    //-------------------------------------------------------------------------------------------------------
    //Event Bus
    //-------------------------------------------------------------------------------------------------------

    @Subscribe
    public void onEvent(String error) {
        // Receives String events from the EventBus whenever this presenter is registered, and only
        // logs them under the class name.
        L.d(getClass().getSimpleName(), error);
    }
}
