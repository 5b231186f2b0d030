/*
 * Loads survey questions from the server, shows the first page of them and hands the whole
 * question list on to the second page. On creation the presenter reads the survey type from the
 * fragment arguments, sets up the list view, resolves the scid and starts the questions request.
 * The response arrives in onCallback, which puts the first few questions into a
 * SurveyQuestionAdapter. The Next button checks that every shown question has an answer, then
 * serializes the full list to JSON and pushes SurveyQuestions2Fragment with it.
 */
package com.norsato.features.survey.fragment.allergy;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.norsato.R;
import com.norsato.components.model.survey.getsurveyQues.Data;
import com.norsato.components.model.survey.getsurveyQues.GetSurveyQuestions;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.survey.SurveyApiModel;
import com.norsato.features.survey.activity.SurveyQuestionActivity;
import com.norsato.features.survey.adapter.SurveyQuestionAdapter;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SurveyQuestion1Presenter extends BasePresenter<SurveyQuestion1Presenter, SurveyQuestions1Fragment> implements ApiCallback {
    private String TAG = getClass().getSimpleName();
    private SurveyQuestionActivity mContext;
    /**
     * Request tag passed to the API model and matched in onCallback to recognise the questions
     * response.
     */
    private String SurveyQuestionsApi = "SurveyQuestionsApi";
    private String scid;
    @Model
    SurveyApiModel surveyApiModel;
    private SurveyQuestionAdapter surveyQuestionAdapter;
    private String surveyType;
    /**
     * Full question list as received from the server; every later page takes its slice from this
     * list by fixed index after it is passed along as JSON, so the items must stay in server
     * order.
     */
    private ArrayList<Data> gloabalList = new ArrayList<>();
    /**
     * Result of the last completeness check in the Next handler; as a field it keeps its value
     * between clicks.
     */
    private boolean allfilled = true;

    @Override
    protected void onCreatePresenter(Bundle bundle) {
        super.onCreatePresenter(bundle);
        mContext = (SurveyQuestionActivity) getBaseView().getActivity();
        surveyType = getBaseView().getArguments().getString("Type");
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getBaseView().getActivity());
        getBaseView().recycler_view_sq1.setLayoutManager(mLayoutManager);
        getBaseView().recycler_view_sq1.setItemAnimator(new DefaultItemAnimator());
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        // An empty stored scid falls back to "1", so the request always carries an id.
        if (scid.equalsIgnoreCase("")) {
            scid = "1";
        }

        // Only the two known survey types fetch questions; any other or missing type leaves the
        // adapter null, so the Next button does nothing. The allergy survey shows the third-step
        // area and the type survey hides it.
        if (surveyType != null && surveyType.equalsIgnoreCase("ALLERGY_SURVEY")) {
            getBaseView().third_rl.setVisibility(View.VISIBLE);
            getBaseView().third_view.setVisibility(View.VISIBLE);
            fetchSurveyQuestionsApi();
        } else if (surveyType != null && surveyType.equalsIgnoreCase("TYPE_SURVEY")) {
            getBaseView().third_rl.setVisibility(View.GONE);
            getBaseView().third_view.setVisibility(View.GONE);

            fetchSurveyQuestionsApi();

        }

        getBaseView().btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores clicks that arrive before the questions response has built the adapter.
                if (surveyQuestionAdapter == null) {
                    return;
                }

                if (surveyType.equalsIgnoreCase("ALLERGY_SURVEY")) {
                    // The loop stops at the first blank answer, so allfilled ends false when any
                    // shown question is null or empty; with an empty list it keeps its earlier
                    // value. Example: answers "A", "", "B" stop at the second item with allfilled
                    // false.
                    for (Data data : surveyQuestionAdapter.getRecentModel()) {
                        if (data.getAnswer() == null || TextUtils.isEmpty(data.getAnswer())) {
                            allfilled = false;
                            break;
                        } else {
                            allfilled = true;
                        }
                    }
                    if (allfilled) {
                        Bundle bundle = new Bundle();
                        bundle.putString("Type", surveyType);
                        // The whole list is serialized, not only this page, so the next page can
                        // pick its own indices from it.
                        bundle.putString("globalList", new Gson().toJson(gloabalList));
                        SurveyQuestions2Fragment surveyQuestions2Fragment = new SurveyQuestions2Fragment();
                        surveyQuestions2Fragment.setArguments(bundle);
                        ((SurveyQuestionActivity) getBaseView().getActivity()).pushFragment(surveyQuestions2Fragment, R.id.container);
                    } else {
                        Toast.makeText(mContext, R.string.str_age_reqiure, Toast.LENGTH_SHORT).show();
                    }
                } else {

                    // Runs the same completeness check and hand-off as the allergy branch.
                    for (Data data : surveyQuestionAdapter.getRecentModel()) {
                        if (data.getAnswer() == null || TextUtils.isEmpty(data.getAnswer())) {
                            allfilled = false;
                            break;
                        } else {
                            allfilled = true;
                        }
                    }
                    if (allfilled) {
                        Bundle bundle = new Bundle();
                        bundle.putString("Type", surveyType);
                        bundle.putString("globalList", new Gson().toJson(gloabalList));
                        SurveyQuestions2Fragment surveyQuestions2Fragment = new SurveyQuestions2Fragment();
                        surveyQuestions2Fragment.setArguments(bundle);
                        ((SurveyQuestionActivity) getBaseView().getActivity()).pushFragment(surveyQuestions2Fragment, R.id.container);
                    } else {
                        Toast.makeText(mContext, R.string.str_age_reqiure, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    @Override
    public void onCallback(String apiName, Object response) {
        // Only the questions response is handled; other tags are ignored and leave the progress
        // indicator as it is.
        if (apiName.equalsIgnoreCase(SurveyQuestionsApi)) {
            mContext.showHideProgress(false);
            GetSurveyQuestions modelResponse = (GetSurveyQuestions) response;
            // Success means the string "true" in any letter case. A null response or any other
            // value is only logged, and an empty data list shows nothing.
            if (modelResponse != null && modelResponse.getSuccess() != null && modelResponse.getSuccess().equalsIgnoreCase("true")) {
                if (modelResponse.getResponse().getData() != null && modelResponse.getResponse().getData().size() > 0) {

                    // Page "1" selects the first-page slice in setDataToAdapter.
                    setDataToAdapter(modelResponse.getResponse().getData(), "1", surveyType);
                }
            } else {
                L.d(TAG + apiName, "Response is null or List is null ");
            }
        }
    }

    /**
     * Appends the received questions to gloabalList, so a repeated response would add them twice,
     * then builds the adapter for page "1". The allergy survey shows items 0 to 2 and the type
     * survey items 0 and 1, so the list needs at least three or two items. The adapter also gets
     * the size of the whole list, not of the slice.
     */
    private void setDataToAdapter(List<Data> data, String page, String surveyType) {
        gloabalList.addAll(data);

        if (surveyType != null && surveyType.equalsIgnoreCase("ALLERGY_SURVEY")) {
            if (page.equalsIgnoreCase("1")) {
                List<Data> listReq = new ArrayList<>();
                listReq.add(data.get(0));
                listReq.add(data.get(1));
                listReq.add(data.get(2));

                surveyQuestionAdapter = new SurveyQuestionAdapter(listReq, data.size());
                getBaseView().recycler_view_sq1.setAdapter(surveyQuestionAdapter);
            }
        } else if (surveyType != null && surveyType.equalsIgnoreCase("TYPE_SURVEY")) {
            if (page.equalsIgnoreCase("1")) {
                List<Data> listReq = new ArrayList<>();
                listReq.add(data.get(0));
                listReq.add(data.get(1));
                surveyQuestionAdapter = new SurveyQuestionAdapter(listReq, data.size());
                getBaseView().recycler_view_sq1.setAdapter(surveyQuestionAdapter);
            }
        }

    }


    /**
     * Shows progress and starts the request only when the network check passes; the result comes
     * back to this presenter through onCallback or onError. Without a connection it shows a long
     * toast and makes no request.
     */
    private void fetchSurveyQuestionsApi() {

        if (NetworkManager.getInstance().checkNetworkState(mContext)) {

            mContext.showHideProgress(true);


            surveyApiModel.getSurveyQuestions(SurveyQuestionActivity.baseActivity, SurveyQuestionsApi, this, scid, surveyType);


        } else {
            L.d(TAG, "Internet connection required.");
            Toast.makeText(mContext, R.string.not_connected, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(String error) {
        L.d(TAG, error);
        // Hides the progress indicator on any failed request so it is not left showing.
        mContext.showHideProgress(false);
    }

    @Subscribe
    public void onEvent(String event) {
        L.d(getClass().getSimpleName(), event);
    }
}
