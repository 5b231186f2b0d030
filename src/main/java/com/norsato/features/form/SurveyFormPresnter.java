/*
 * Runs the skin survey screen: it reads launch extras, loads answer texts from resources, and
 * requests the questionnaire, first fetching the user's previous answers when a skin profile
 * already exists. A background task splits the returned questions into two groups by master
 * question id and pre-selects earlier answers. It then binds each group to its own RecyclerView,
 * whose click listeners keep one selected option per question. The save button checks that every
 * question is answered and posts option/question pairs; the reply to that post turns the selected
 * option positions into letters, has the model compute sensitivity and skin-type results, and
 * posts them as the skin profile. When the profile save succeeds, the results are stored in secure
 * preferences and the next screen is chosen from the clickFrom extra, with every request going
 * through hitApi and every reply coming back through onCallback or onError.
 */
package com.norsato.features.form;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.form.PreviousFormData;
import com.norsato.components.model.form.QuestionnaireOption;
import com.norsato.components.model.form.SurveyFormModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.doctor.activity.diagnose.DiagnosePrescriptionActivity;
import com.norsato.features.form.surveyresult.SurveyResultActivity;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.profile.IsUpdate;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.util.Util;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter bound to SurveyFormActivity; it passes itself as the ApiCallback to every model
 * request, so all replies arrive in onCallback or onError here.
 */
public class SurveyFormPresnter extends BasePresenter<SurveyFormPresnter, SurveyFormActivity> implements ApiCallback {
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Holds the subscription to save-button clicks created at the end of onCreatePresenter.
     */
    @AutoDispose
    private Property<Disposable> mClicksDisposable;
    /**
     * Never assigned in this class, yet onCreatePresenter dereferences it at once, so it must
     * already be set when that method runs.
     */
    @Model
    SurveyModel mSurveyModel;

    /**
     * The result, type and level fields are filled by splitting the model's pipe-delimited
     * results; clickFrom and isSkinProfile come from intent extras; strObect is passed through
     * unchanged to the result screen; scid is sent only with the profile save.
     */
    private String resultSensitivity, resultSkinType, isSkinProfile, typeSensitivity, typeSkinType, sensitivityLevel, skinLevel, clickFrom, strObect, scid;
    private AlertDialog alertDialog;
    /**
     * Set true on the first save click and never reset; while it is false, onPostExecute hides the
     * progress indicator.
     */
    private boolean isSave;
    /**
     * Both temp lists stay null until the background task receives a non-empty form; they hold the
     * same SurveyFormModel instances as surveyFormFinalModelList, so selections made through
     * either list are seen by both.
     */
    private ArrayList<SurveyFormModel> tempListSensitivitySkin = null;
    private ArrayList<SurveyFormModel> tempListSkinType = null;
    /**
     * Set only by the previousskinprofile reply, which then requests the form, so it is filled
     * before the background task reads it on the skin-profile path.
     */
    private List<PreviousFormData> previousFormDataList;
    private SensitivityAdapter sensitivityAdapter;
    private SkinTypeAdapter skinTypeAdapter;
    /**
     * Every kept question from both groups, in server order; save validation, the JSON payload and
     * the click listeners all work on this list.
     */
    private List<SurveyFormModel> surveyFormFinalModelList;
    /**
     * Hold the four value strings per group, which are handed to the model's result calculation;
     * the display strings go into mSurveyModel instead.
     */
    private SensitivitySkin sensitivitySkin;
    private SkinType skinType;

    @Override
    public void onCreatePresenter(Bundle savedInstanceState) {
        BeautyApplication.getInstance().logFirebaseScreen(getBaseView(), "Skin_Type_Survey_Form");
        // A missing or empty stored scid falls back to "1".
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if (scid == null || scid.equalsIgnoreCase("")) {
            scid = "1";
        }

        // Layout managers must be attached before the adapters, which are set later in
        // onPostExecute once the form has been processed.
        setListUi();

        sensitivitySkin = new SensitivitySkin();
        // Each answer letter has two resources: the display text set on the model property and a
        // separate value string stored in sensitivitySkin for the calculation.
        mSurveyModel.mSkinSensitivityA.set(this.getBaseView().getResources().getString(R.string.skin_sensitivity_a));
        mSurveyModel.mSkinSensitivityB.set(this.getBaseView().getResources().getString(R.string.skin_sensitivity_b));
        mSurveyModel.mSkinSensitivityC.set(this.getBaseView().getResources().getString(R.string.skin_sensitivity_c));
        mSurveyModel.mSkinSensitivityD.set(this.getBaseView().getResources().getString(R.string.skin_sensitivity_d));
        sensitivitySkin.setA(this.getBaseView().getResources().getString(R.string.skin_sensitivity_a_value));
        sensitivitySkin.setB(this.getBaseView().getResources().getString(R.string.skin_sensitivity_b_value));
        sensitivitySkin.setC(this.getBaseView().getResources().getString(R.string.skin_sensitivity_c_value));
        sensitivitySkin.setD(this.getBaseView().getResources().getString(R.string.skin_sensitivity_d_value));

        skinType = new SkinType();
        mSurveyModel.mSkinTypeA.set(this.getBaseView().getResources().getString(R.string.skin_type_a));
        mSurveyModel.mSkinTypeB.set(this.getBaseView().getResources().getString(R.string.skin_type_b));
        mSurveyModel.mSkinTypeC.set(this.getBaseView().getResources().getString(R.string.skin_type_c));
        mSurveyModel.mSkinTypeD.set(this.getBaseView().getResources().getString(R.string.skin_type_d));
        skinType.setA(this.getBaseView().getResources().getString(R.string.skin_type_a_value));
        skinType.setB(this.getBaseView().getResources().getString(R.string.skin_type_b_value));
        skinType.setC(this.getBaseView().getResources().getString(R.string.skin_type_c_value));
        skinType.setD(this.getBaseView().getResources().getString(R.string.skin_type_d_value));

        // clickFrom is read when the button is tapped, not when the listener is made, so the value
        // loaded from the intent below applies; arriving from registration opens Home and
        // finishAffinity clears this task's activity stack instead of going back.
        getBaseView().backButton.setOnClickListener(v -> {
            if (clickFrom != null) {
                if (clickFrom.equalsIgnoreCase("register")) {
                    Intent intent = new Intent(getBaseView(), HomeActivity.class);
                    getBaseView().startActivity(intent);
                    getBaseView().finishAffinity();
                } else {
                    getBaseView().onBackPressed();
                }
            } else {
                getBaseView().onBackPressed();
            }

        });

        // Skip always goes to Home and clears the stack; the button is only made visible for the
        // registration entry point below.
        getBaseView().btnSkip.setOnClickListener(v -> {
            Intent intent = new Intent(getBaseView(), HomeActivity.class);
            getBaseView().startActivity(intent);
            getBaseView().finishAffinity();
        });


        // The extra keys come from string resources; "object" is read only when present, so
        // strObect otherwise stays null.
        if (getBaseView().getIntent() != null) {
            isSkinProfile = getBaseView().getIntent().getStringExtra(this.getBaseView().getResources().getString(R.string.str_isskinprofile));
            clickFrom = getBaseView().getIntent().getStringExtra(this.getBaseView().getResources().getString(R.string.str_click_from));
            if (getBaseView().getIntent().hasExtra("object")) {
                strObect = getBaseView().getIntent().getStringExtra("object");
            }
        }
        if (clickFrom != null) {
            if (clickFrom.equalsIgnoreCase("register")) {
                getBaseView().btnSkip.setVisibility(View.VISIBLE);
            }
        }
        // The skin-profile path needs previous answers first: its reply stores them and then
        // requests getformdata, so both paths end in the same form request.
        if (isSkinProfile != null && isSkinProfile.equalsIgnoreCase("true")) {
            hitApi("previousskinprofile", "", true);
        } else {
            hitApi("getformdata", "", true);

        }

        // Each save click validates the answers and, if all are answered, posts them with the
        // SAVE_FROM action.
        mClicksDisposable.set(RxView.clicks(getBaseView().btnSave)
                .subscribe(o -> {
                    isSave = true;
                    Util.preventTwoClick(getBaseView().btnSave);
                    // Stays false when the final list is null or empty, so nothing is sent before
                    // the form has loaded.
                    boolean isOptionSelect = false;

                    if (surveyFormFinalModelList != null && surveyFormFinalModelList.size() > 0) {
                        for (int i = 0; i < surveyFormFinalModelList.size(); i++) {

                            // Stops at the first unanswered question: with three questions and the
                            // second unanswered, a toast shows and isOptionSelect ends false even
                            // though the first was true.
                            if (surveyFormFinalModelList.get(i).isIsselected() == false) {
                                isOptionSelect = false;
                                Toast.makeText(getBaseView(), R.string.str_select_question_option, Toast.LENGTH_LONG).show();
                                break;
                            } else {
                                isOptionSelect = true;
                            }
                        }
                    }

                    if (isOptionSelect) {

                        // One array entry is added per question, holding the selected option's id
                        // as a string and the question id; if several options were selected, the
                        // last one wins because the object is rebuilt for each, so five questions
                        // give an array of length five.
                        JSONArray jsonArray = new JSONArray();
                        JSONObject jsonObjectDataFromAdapter = null;
                        for (int position = 0; position < surveyFormFinalModelList.size(); position++) {
                            List<QuestionnaireOption> questionnaireOptions = surveyFormFinalModelList.get(position).getQuestionnaireOptions();
                            for (int i = 0; i < questionnaireOptions.size(); i++) {
                                if (questionnaireOptions.get(i).isOptionSelect()) {
                                    jsonObjectDataFromAdapter = new JSONObject();
                                    jsonObjectDataFromAdapter.put("optionId", String.valueOf(questionnaireOptions.get(i).getOptionId()));
                                    jsonObjectDataFromAdapter.put("questionId", surveyFormFinalModelList.get(position).getQuestionId());
                                }
                            }
                            jsonArray.put(jsonObjectDataFromAdapter);
                        }

                        if (jsonArray.length() > 0) {
                            L.d(TAG, "JsonArray Length: " + String.valueOf(jsonArray.length()));
                            // The reply to this request reaches the final else branch of
                            // onCallback, which calculates and posts the profile.
                            hitApi(Constants.ApiAction.SAVE_FROM, jsonArray.toString(), true);
                        } else {
                            L.d(TAG, "JsonArray in null or JsonArray Length is 0 ");
                        }
                    }

                }));

    }

    /**
     * Single dispatch point for requests: it does nothing but log when the view is gone, and when
     * offline it shows a toast without touching the progress indicator; otherwise it sets the
     * progress indicator from isProgress and calls the model method that matches the action name,
     * ignoring case.
     */
    private void hitApi(String ApiAction, String data, boolean isProgress) {
        if (this.getBaseView() != null) {
            if (NetworkManager.getInstance().checkNetworkState(this.getBaseView())) {
                getBaseView().showHideProgress(isProgress);
                L.d(TAG, "Start Hit Api For  Action Name: " + ApiAction);
                if (ApiAction.equalsIgnoreCase("previousskinprofile")) {
                    mSurveyModel.getPreviousFormData(this, "previousskinprofile");
                } else if (ApiAction.equalsIgnoreCase("getformdata")) {
                    mSurveyModel.getDataSurveyForm(this, "getformdata");
                } else if (ApiAction.equalsIgnoreCase("saveprofileskin")) {
                    // Only this request carries scid.
                    mSurveyModel.apisaveProfileSkinData(this, data, "saveprofileskin", scid);
                } else if (ApiAction.equalsIgnoreCase(Constants.ApiAction.SAVE_FROM)) {
                    mSurveyModel.apisaveSurveyFromData(this, data, Constants.ApiAction.SAVE_FROM);
                }
            } else {
                L.d(this.getClass(), getBaseView().getString(R.string.not_connected));
                Toast.makeText(getBaseView(), R.string.not_connected, Toast.LENGTH_LONG).show();
            }
        } else {
            L.d(TAG, "getBaseView : " + String.valueOf(this.getBaseView()));
        }

    }

    /**
     * Returns true at the first selected option; an empty list gives false.
     */
    private boolean hasSelectedOption(List<QuestionnaireOption> options) {
        for (QuestionnaireOption option : options) {
            if (option.isOptionSelect()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives each of the two lists its own vertical layout manager, marks it fixed-size and turns
     * off its nested scrolling.
     */
    private void setListUi() {
        CustomGridLayoutManager customGridLayoutManager = new CustomGridLayoutManager(getBaseView());

        (getBaseView()).recyListSensitivitySkin.setLayoutManager(customGridLayoutManager);
        (getBaseView()).recyListSensitivitySkin.setHasFixedSize(true);
        (getBaseView()).recyListSensitivitySkin.setNestedScrollingEnabled(false);

        CustomGridLayoutManager skinTypeLayoutManager = new CustomGridLayoutManager(getBaseView());

        (getBaseView()).recyListSkinType.setLayoutManager(skinTypeLayoutManager);
        (getBaseView()).recyListSkinType.setHasFixedSize(true);
        (getBaseView()).recyListSkinType.setNestedScrollingEnabled(false);
    }

    /**
     * Defers entirely to the base presenter.
     */
    @Override
    protected void onDateSelectedWidthData(String surveyForm, int position) {
        super.onDateSelectedWidthData(surveyForm, position);
    }

    /**
     * Routes each reply by action name; any action other than the three named below, such as the
     * SAVE_FROM reply, falls into the final branch.
     */
    @Override
    public void onCallback(String ApiAction, Object data) {
        // Profile save succeeded: progress is hidden and the next screen depends on clickFrom.
        if (ApiAction.equalsIgnoreCase("saveprofileskin")) {
            getBaseView().showHideProgress(false);
            BeautyApplication.getInstance().logFirebaseEvent("Survey_Form_Filled_Done_Button", "clicked");
            // Results are stored before leaving; the computed values are put first and then all
            // original launch extras are copied over them, so an original extra with the same key
            // replaces the computed value.
            if (clickFrom != null && clickFrom.equalsIgnoreCase("Prequestion")) {
                saveSurveyResult();
                String jsonArray = getBaseView().getIntent().getExtras().getString("prequestJsonlist");
                Intent intent = new Intent(getBaseView(), SurveyResultActivity.class);
                intent.putExtra(this.getBaseView().getResources().getString(R.string.str_resultsensitivity), resultSensitivity);
                intent.putExtra(this.getBaseView().getResources().getString(R.string.str_typesensitivity), typeSensitivity);
                intent.putExtra(this.getBaseView().getResources().getString(R.string.str_resultskintype), resultSkinType);
                intent.putExtra(this.getBaseView().getResources().getString(R.string.str_typeskintype), typeSkinType);
                intent.putExtra(this.getBaseView().getResources().getString(R.string.str_isskinprofile), "true");
                intent.putExtra(this.getBaseView().getResources().getString(R.string.str_click_from), clickFrom);
                intent.putExtra("object", strObect);
                intent.putExtra("prequestJsonlist", jsonArray);
                intent.putExtras(getBaseView().getIntent().getExtras());
                getBaseView().startActivity(intent);
                getBaseView().finish();
            } else if (clickFrom != null && clickFrom.equalsIgnoreCase("healthchekup")) {

                Intent intent = new Intent(this.getBaseView(), DiagnosePrescriptionActivity.class);
                intent.putExtra("clickFrom", clickFrom);
                getBaseView().startActivity(intent);
            } else {
                Intent intent = new Intent(getBaseView(), SurveyResultActivity.class);
                intent.putExtra(this.getBaseView().getResources().getString(R.string.str_resultsensitivity), resultSensitivity);
                intent.putExtra(this.getBaseView().getResources().getString(R.string.str_typesensitivity), typeSensitivity);
                intent.putExtra(this.getBaseView().getResources().getString(R.string.str_resultskintype), resultSkinType);
                intent.putExtra(this.getBaseView().getResources().getString(R.string.str_typeskintype), typeSkinType);
                intent.putExtra(this.getBaseView().getResources().getString(R.string.str_isskinprofile), "true");
                intent.putExtra("object", strObect);
                intent.putExtra(this.getBaseView().getResources().getString(R.string.str_click_from), clickFrom);
                // The event posted below lets subscribers know the profile changed.
                saveSurveyResult();
                getBaseView().startActivity(intent);
                getBaseView().finish();

                IsUpdate isUpdate = new IsUpdate(true);
                EventBus.getDefault().post(isUpdate);
            }
        } else if (ApiAction.equalsIgnoreCase("previousskinprofile")) {
            previousFormDataList = (List<PreviousFormData>) data;
            hitApi("getformdata", "", true);
        } else if (ApiAction.equalsIgnoreCase("getformdata")) {
            MyTasGetFromData myTasGetFromData = new MyTasGetFromData();
            myTasGetFromData.execute(data);
        } else {

            // Save-form reply: the two groups are rebuilt from the final list so they reflect the
            // latest selections.
            ArrayList<String> listResultSensitivity = new ArrayList<>();
            ArrayList<String> listResultSkinType = new ArrayList<>();
            // Cleared in place rather than replaced, so the list objects already passed to the
            // adapters are refilled with the regrouped questions.
            if (tempListSensitivitySkin != null && tempListSensitivitySkin.size() > 0) {
                tempListSensitivitySkin.clear();
            }
            if (tempListSkinType != null && tempListSkinType.size() > 0) {
                tempListSkinType.clear();
            }
            for (int i = 0; i < surveyFormFinalModelList.size(); i++) {

                // The same master ids as the background task decide which group a question joins;
                // questions with other ids join neither.
                if (surveyFormFinalModelList.get(i).getMasterQuestionId() == 9) {
                    tempListSensitivitySkin.add(surveyFormFinalModelList.get(i));

                } else if (surveyFormFinalModelList.get(i).getMasterQuestionId() == 10) {
                    tempListSkinType.add(surveyFormFinalModelList.get(i));
                }

            }

            // Each selected option adds a letter by its position in the question: position 0 gives
            // A through position 3 giving D, and selected options past position 3 add nothing;
            // three questions answered with first, third and third options give A, C, C.
            for (int position = 0; position < tempListSensitivitySkin.size(); position++) {
                List<QuestionnaireOption> questionnaireOptions = tempListSensitivitySkin.get(position).getQuestionnaireOptions();
                for (int i = 0; i < questionnaireOptions.size(); i++) {
                    if (questionnaireOptions.get(i).isOptionSelect()) {

                        if (i == 0) {
                            listResultSensitivity.add("A");
                        } else if (i == 1) {
                            listResultSensitivity.add("B");
                        } else if (i == 2) {
                            listResultSensitivity.add("C");
                        } else if (i == 3) {
                            listResultSensitivity.add("D");
                        }
                    }
                }

            }


            for (int position = 0; position < tempListSkinType.size(); position++) {
                List<QuestionnaireOption> questionnaireOptions = tempListSkinType.get(position).getQuestionnaireOptions();
                for (int i = 0; i < questionnaireOptions.size(); i++) {
                    if (questionnaireOptions.get(i).isOptionSelect()) {

                        if (i == 0) {
                            listResultSkinType.add("A");
                        } else if (i == 1) {
                            listResultSkinType.add("B");
                        } else if (i == 2) {
                            listResultSkinType.add("C");
                        } else if (i == 3) {
                            listResultSkinType.add("D");
                        }
                    }
                }
            }
            // A result containing a pipe is split into description, type and level, so it must
            // hold three tokens; a result without a pipe becomes the description, with type and
            // level empty. For example, "X|Y|Z" gives description X, type Y and level Z.
            String result = mSurveyModel.calculateSenitivityResult(this.getBaseView(), listResultSensitivity, sensitivitySkin);
            if (result.contains("|")) {
                StringTokenizer stringTokenizer = new StringTokenizer(result, "|");
                resultSensitivity = stringTokenizer.nextToken();
                typeSensitivity = stringTokenizer.nextToken();
                sensitivityLevel = stringTokenizer.nextToken();
            } else {
                resultSensitivity = result;
                typeSensitivity = "";
                sensitivityLevel = "";
            }
            // The skin-type result is split the same way into its description, type and level
            // fields.
            String resultST = mSurveyModel.calculateSkinTypeResult(this.getBaseView(), listResultSkinType, skinType);
            if (resultST.contains("|")) {
                StringTokenizer stringTokenizer = new StringTokenizer(resultST, "|");
                resultSkinType = stringTokenizer.nextToken();
                typeSkinType = stringTokenizer.nextToken();
                skinLevel = stringTokenizer.nextToken();

            } else {
                resultSkinType = resultST;
                typeSkinType = "";
                skinLevel = "";

            }

            // Posts the profile; its reply comes back through the saveprofileskin branch above.
            showAlertDialog();
        }
    }

    /**
     * Stores the four results and an isskinprofile flag of "true" as one JSON string in secure
     * preferences; org.json drops a key whose value is null, so unset results are absent rather
     * than stored as null.
     */
    private void saveSurveyResult() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(this.getBaseView().getResources().getString(R.string.str_resultsensitivity), resultSensitivity);
            jsonObject.put(this.getBaseView().getResources().getString(R.string.str_typesensitivity), typeSensitivity);
            jsonObject.put(this.getBaseView().getResources().getString(R.string.str_resultskintype), resultSkinType);
            jsonObject.put(this.getBaseView().getResources().getString(R.string.str_typeskintype), typeSkinType);
            jsonObject.put(this.getBaseView().getResources().getString(R.string.str_isskinprofile), "true");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SecurePreferencesManager.getInstance().putString(this.getBaseView().getResources().getString(R.string.str_surveyresult), jsonObject.toString());
    }

    /**
     * Builds the calculated skin profile and sends it to be saved.
     */
    private void showAlertDialog() {

        // Keys come from string resources and values from the last calculation in onCallback, so
        // this must run after that calculation.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(this.getBaseView().getResources().getString(R.string.str_skinsenitivtydesc), resultSensitivity);
            jsonObject.put(this.getBaseView().getResources().getString(R.string.str_skinsenitivtylevel), sensitivityLevel);
            jsonObject.put(this.getBaseView().getResources().getString(R.string.str_skinsenitivtytype), typeSensitivity);
            jsonObject.put(this.getBaseView().getResources().getString(R.string.str_skintypedesc), resultSkinType);
            jsonObject.put(this.getBaseView().getResources().getString(R.string.str_skintype), typeSkinType);
            jsonObject.put(this.getBaseView().getResources().getString(R.string.str_skintypelevel), skinLevel);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Passing false makes hitApi call showHideProgress(false), which turns off the indicator
        // left on by the save-form request while this request is in flight.
        hitApi("saveprofileskin", jsonObject.toString(), false);
    }

    /**
     * Every failed request, whichever action it was, hides progress and shows the same form-submit
     * failure message.
     */
    @Override
    public void onError(String message) {
        getBaseView().showHideProgress(false);
        Toast.makeText(getBaseView(), R.string.str_form_submit_fail, Toast.LENGTH_LONG).show();
    }


    /**
     * Builds the question lists in doInBackground and binds them in onPostExecute on the main
     * thread; the lists are presenter fields, so they are only read after the background step is
     * done.
     */
    public class MyTasGetFromData extends AsyncTask<Object, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Object... voids) {
            try {
                // The reply is expected to be a list of SurveyFormModel; a failed cast or any
                // other exception is caught below and printed, leaving the lists as far as they
                // had been filled.
                List<SurveyFormModel> surveyFormModelList = (List<SurveyFormModel>) voids[0];
                // The final list is replaced on each run, while the temp lists are only recreated
                // when the reply has questions, otherwise keeping their previous value.
                surveyFormFinalModelList = new ArrayList<>();

                if (surveyFormModelList != null && surveyFormModelList.size() > 0) {
                    tempListSensitivitySkin = new ArrayList<>();
                    tempListSkinType = new ArrayList<>();
                    // Only on the skin-profile path are earlier answers marked as selected.
                    if ("true".equalsIgnoreCase(isSkinProfile)) {

                        for (int i = 0; i < surveyFormModelList.size(); i++) {

                            if (surveyFormModelList.get(i).getMasterQuestionId() == 9) {
                                // A question with exactly this English text is skipped and joins
                                // neither list.
                                if (surveyFormModelList.get(i).getQuestionEn().equals("Regarding to Sensitivity Skin Type...")) {
                                    continue;
                                }

                                List<QuestionnaireOption> questionnaireOptionList = surveyFormModelList.get(i).getQuestionnaireOptions();
                                // Every option is compared with every previous answer, parsing the
                                // stored id as an int: four options against ten answers make forty
                                // comparisons and log one line for each mismatch; a non-numeric
                                // stored id throws and ends the whole task loop through the outer
                                // catch.
                                for (int j = 0; j < questionnaireOptionList.size(); j++) {
                                    for (int k = 0; k < previousFormDataList.size(); k++) {
                                        if (previousFormDataList.get(k).getOptionId() != null && questionnaireOptionList.get(j).getOptionId() != null && Integer.parseInt(previousFormDataList.get(k).getOptionId()) == questionnaireOptionList.get(j).getOptionId()) {
                                            QuestionnaireOption questionnaireOption = questionnaireOptionList.get(j);
                                            questionnaireOption.setOptionSelect(true);
                                            questionnaireOptionList.set(j, questionnaireOption);
                                        } else {
                                            L.e(TAG, "PreviousFormDataList Check OptionId:-" + previousFormDataList.get(k).getOptionId() + "" + "QuestionnaireOptionList Check OptionId:-" + questionnaireOptionList.get(j).getOptionId());
                                        }
                                    }
                                }

                                // A question with any pre-selected option is marked answered, so
                                // save validation passes without the user touching it again.
                                tempListSensitivitySkin.add(surveyFormModelList.get(i));
                                if (hasSelectedOption(questionnaireOptionList)) {
                                    surveyFormModelList.get(i).setIsselected(true);
                                }
                                surveyFormFinalModelList.add(surveyFormModelList.get(i));

                            } else if (surveyFormModelList.get(i).getMasterQuestionId() == 10) {
                                // Same exclusion by exact text for the second group.
                                if (surveyFormModelList.get(i).getQuestionEn().equals("Regarding to Skin Oil/Dry Type...")) {
                                    continue;
                                }
                                List<QuestionnaireOption> questionnaireOptionList = surveyFormModelList.get(i).getQuestionnaireOptions();
                                for (int j = 0; j < questionnaireOptionList.size(); j++) {
                                    for (int k = 0; k < previousFormDataList.size(); k++) {
                                        if (previousFormDataList.get(k).getOptionId() != null && questionnaireOptionList.get(j).getOptionId() != null && Integer.parseInt(previousFormDataList.get(k).getOptionId()) == questionnaireOptionList.get(j).getOptionId()) {
                                            QuestionnaireOption questionnaireOption = questionnaireOptionList.get(j);
                                            questionnaireOption.setOptionSelect(true);
                                            questionnaireOptionList.set(j, questionnaireOption);
                                        } else {
                                            L.e(TAG, "PreviousFormDataList Check OptionId:-" + previousFormDataList.get(k).getOptionId() + "" + "QuestionnaireOptionList Check OptionId:-" + questionnaireOptionList.get(j).getOptionId());
                                        }
                                    }
                                }

                                tempListSkinType.add(surveyFormModelList.get(i));
                                if (hasSelectedOption(questionnaireOptionList)) {
                                    surveyFormModelList.get(i).setIsselected(true);
                                }
                                surveyFormFinalModelList.add(surveyFormModelList.get(i));
                            }

                        }
                    } else {
                        // A fresh form keeps each question's selection state as received, with no
                        // pre-selection.
                        for (int i = 0; i < surveyFormModelList.size(); i++) {
                            if (surveyFormModelList.get(i).getMasterQuestionId() == 9) {
                                if (surveyFormModelList.get(i).getQuestionEn().equals("Regarding to Sensitivity Skin Type...")) {
                                    continue;
                                }
                                tempListSensitivitySkin.add(surveyFormModelList.get(i));
                                surveyFormFinalModelList.add(surveyFormModelList.get(i));

                            } else if (surveyFormModelList.get(i).getMasterQuestionId() == 10) {
                                if (surveyFormModelList.get(i).getQuestionEn().equals("Regarding to Skin Oil/Dry Type...")) {
                                    continue;
                                }
                                tempListSkinType.add(surveyFormModelList.get(i));
                                surveyFormFinalModelList.add(surveyFormModelList.get(i));
                            }

                        }

                    }

                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try {
                // Binding is skipped if the view is gone or not a SurveyFormActivity.
                if (getBaseView() != null && getBaseView() instanceof SurveyFormActivity) {

                    if (isSave == false) {
                        getBaseView().showHideProgress(false);
                    }
                    // An adapter is only created for a non-empty group; an empty group leaves its
                    // list without an adapter.
                    if (tempListSensitivitySkin != null && tempListSensitivitySkin.size() > 0) {

                        sensitivityAdapter = new SensitivityAdapter(tempListSensitivitySkin);
                        (getBaseView()).recyListSensitivitySkin.setAdapter(sensitivityAdapter);
                        // Finds the tapped question in the final list by question id, selects the
                        // option whose id matches and clears the others, so one option stays
                        // selected per question, then marks the question answered; with options
                        // 11, 12 and 13, tapping 12 leaves only 12 selected.
                        sensitivityAdapter.setOnItemClickListener(new SensitivityAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int optionId, int pos) {
                                for (int i = 0; i < surveyFormFinalModelList.size(); i++) {
                                    if (surveyFormFinalModelList.get(i).getQuestionId().equals(tempListSensitivitySkin.get(pos).getQuestionId())) {
                                        List<QuestionnaireOption> questionnaireOptions = surveyFormFinalModelList.get(i).getQuestionnaireOptions();
                                        for (int j = 0; j < questionnaireOptions.size(); j++) {
                                            if (questionnaireOptions.get(j).getOptionId() == optionId) {
                                                QuestionnaireOption questionnaireOption = questionnaireOptions.get(j);
                                                questionnaireOption.setOptionSelect(true);
                                                questionnaireOptions.set(j, questionnaireOption);
                                            } else {
                                                QuestionnaireOption questionnaireOption = questionnaireOptions.get(j);
                                                questionnaireOption.setOptionSelect(false);
                                                questionnaireOptions.set(j, questionnaireOption);
                                            }
                                        }
                                        // The same object is written back to its own slot after
                                        // being marked answered.
                                        SurveyFormModel surveyFormModel = surveyFormFinalModelList.get(i);
                                        surveyFormModel.setIsselected(true);
                                        surveyFormFinalModelList.set(i, surveyFormModel);
                                        break;
                                    }
                                }
                            }
                        });
                    }

                    // Same binding and single-choice selection logic as the first group, using the
                    // skin-type list.
                    if (tempListSkinType != null && tempListSkinType.size() > 0) {
                        skinTypeAdapter = new SkinTypeAdapter(tempListSkinType);
                        (getBaseView()).recyListSkinType.setAdapter(skinTypeAdapter);
                        skinTypeAdapter.setOnItemClickListener(new SkinTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int optionId, int pos) {
                                for (int i = 0; i < surveyFormFinalModelList.size(); i++) {
                                    if (surveyFormFinalModelList.get(i).getQuestionId().equals(tempListSkinType.get(pos).getQuestionId())) {
                                        List<QuestionnaireOption> questionnaireOptions = surveyFormFinalModelList.get(i).getQuestionnaireOptions();
                                        for (int j = 0; j < questionnaireOptions.size(); j++) {
                                            if (questionnaireOptions.get(j).getOptionId() == optionId) {
                                                QuestionnaireOption questionnaireOption = questionnaireOptions.get(j);
                                                questionnaireOption.setOptionSelect(true);
                                                questionnaireOptions.set(j, questionnaireOption);
                                            } else {
                                                QuestionnaireOption questionnaireOption = questionnaireOptions.get(j);
                                                questionnaireOption.setOptionSelect(false);
                                                questionnaireOptions.set(j, questionnaireOption);
                                            }
                                        }
                                        SurveyFormModel surveyFormModel = surveyFormFinalModelList.get(i);
                                        surveyFormModel.setIsselected(true);
                                        surveyFormFinalModelList.set(i, surveyFormModel);
                                        break;
                                    }
                                }
                            }
                        });
                    }
                } else {
                    L.e(TAG, "getBaseView is null :-" + String.valueOf(getBaseView()));
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                L.e(TAG, ex.getMessage());
            }
        }
    }

    /**
     * Vertical LinearLayoutManager whose vertical scrolling can be switched off with
     * setScrollEnabled; it starts enabled.
     */
    public class CustomGridLayoutManager extends LinearLayoutManager {
        private boolean isScrollEnabled = true;

        public CustomGridLayoutManager(Context context) {
            super(context);
        }

        public void setScrollEnabled(boolean flag) {
            this.isScrollEnabled = flag;
        }

        /**
         * Scrolls only when the flag is on and the base manager would scroll.
         */
        @Override
        public boolean canScrollVertically() {
            //Similarly you can customize "canScrollHorizontally()" for managing horizontal scroll
            return isScrollEnabled && super.canScrollVertically();
        }
    }
}
