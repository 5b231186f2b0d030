/*
 * Shows the last page of the allergy survey and submits it for the skin sensitivity calculation.
 * onCreatePresenter decodes the survey type and the JSON question list from the fragment
 * arguments, sets up the list view, resolves the scid, wires the submit button and fills the
 * adapter with this page's questions. The button needs every shown question answered before
 * calling the API. A successful response opens SurveyAnswerActivity with the result and finishes
 * the question activity.
 */
package com.norsato.features.survey.fragment.allergy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.survey.calculateSkinSentivity.CalculateSkinSensitivity;
import com.norsato.components.model.survey.getsurveyQues.Data;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.survey.SurveyApiModel;
import com.norsato.features.survey.activity.SurveyAnswerActivity;
import com.norsato.features.survey.activity.SurveyQuestionActivity;
import com.norsato.features.survey.adapter.SurveyQuestionAdapter;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SurveyQuestion3Presenter extends BasePresenter<SurveyQuestion3Presenter, SurveyQuestions3Fragment> implements ApiCallback {
    private String TAG = getClass().getSimpleName();
    private SurveyQuestionActivity mContext;
    private String SurveyQuestionsApi = "SurveyQuestionsApi";
    private String scid;
    @Model
    SurveyApiModel surveyApiModel;
    /**
     * Request tag sent with the calculation and matched in onCallback.
     */
    private String calculateSkinSensitivity = "calculateSkinSensitivity";
    private SurveyQuestionAdapter surveyQuestionAdapter;
    private String surveyType;
    private ArrayList<Data> gloabalList;
    /**
     * This page's slice of the question list; the adapter is built on this same list object.
     */
    private ArrayList<Data> data1;

    private boolean allfilled = true;

    @Override
    protected void onCreatePresenter(Bundle bundle) {
        super.onCreatePresenter(bundle);
        mContext = (SurveyQuestionActivity) getBaseView().getActivity();
        Bundle arguments = getBaseView().getArguments();
        surveyType = arguments.getString("Type");
        String datalist = arguments.getString("globalList");

        gloabalList = new Gson().fromJson(datalist, new TypeToken<ArrayList<Data>>() {
        }.getType());

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getBaseView().getActivity());
        getBaseView().recycler_view_sq3.setLayoutManager(mLayoutManager);
        getBaseView().recycler_view_sq3.setItemAnimator(new DefaultItemAnimator());
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        // An empty stored scid falls back to "1".
        if (scid.equalsIgnoreCase("")) {
            scid = "1";
        }
        getBaseView().btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops at the first null or empty answer. The adapter is only built for the
                // allergy survey, so this page relies on being reached from that flow.
                for (Data data : surveyQuestionAdapter.getRecentModel()) {
                    if (data.getAnswer() == null || TextUtils.isEmpty(data.getAnswer())) {
                        allfilled = false;
                        break;
                    } else {
                        allfilled = true;
                    }
                }


                if (allfilled) {
                    calculateSkinSensitivityApi();
                } else {
                    Toast.makeText(mContext, R.string.str_age_reqiure, Toast.LENGTH_SHORT).show();

                }


            }
        });

        // Page "3" is the only page this presenter handles.
        setDataToAdapter(gloabalList, "3", surveyType);
    }

    /**
     * Sends the scid with the shared Constants.globalListPostReq list, not the decoded questions;
     * the result returns to onCallback under the calculateSkinSensitivity tag. Without a
     * connection it only logs and shows a long toast.
     */
    private void calculateSkinSensitivityApi() {

        if (NetworkManager.getInstance().checkNetworkState(mContext)) {

            mContext.showHideProgress(true);

            surveyApiModel.calculateSkinSensitivity(SurveyQuestionActivity.baseActivity, calculateSkinSensitivity, this, scid, Constants.globalListPostReq);


        } else {
            L.d(TAG, "Internet connection required.");
            Toast.makeText(mContext, R.string.not_connected, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCallback(String apiName, Object response) {
        // On a "true" success string in any case, the response JSON and the survey type go to
        // SurveyAnswerActivity and the question activity finishes. Any other result only hides
        // progress, and the user stays on this page.
        if (apiName.equalsIgnoreCase(calculateSkinSensitivity)) {
            mContext.showHideProgress(false);
            CalculateSkinSensitivity modelResponse = (CalculateSkinSensitivity) response;
            if (modelResponse != null && modelResponse.getSuccess() != null && modelResponse.getSuccess().equalsIgnoreCase("true")) {
                Intent intent = new Intent(getBaseView().getActivity(), SurveyAnswerActivity.class);
                intent.putExtra("calculateSkinSensitivity", new Gson().toJson(modelResponse));
                intent.putExtra("Type", surveyType);
                getBaseView().startActivity(intent);
                ((SurveyQuestionActivity) getBaseView().getActivity()).finish();

            }

        }
    }


    /**
     * Only the allergy survey on page "3" builds an adapter, showing items 6 and 7, so the list
     * must hold at least eight questions; the adapter also gets the total size. Example: with
     * eight questions, items 0 to 2 appear on the first page, 3 to 5 on the second and the last
     * two here.
     */
    private void setDataToAdapter(List<Data> data, String page, String surveyType) {
        if (surveyType.equalsIgnoreCase("ALLERGY_SURVEY")) {
            if (page.equalsIgnoreCase("3")) {
                data1 = new ArrayList<>();
                data1.add(data.get(6));
                data1.add(data.get(7));

                surveyQuestionAdapter = new SurveyQuestionAdapter(data1, data.size());
                getBaseView().recycler_view_sq3.setAdapter(surveyQuestionAdapter);
            }
        }
    }

    @Override
    public void onError(String error) {
        // Logs the error and hides progress so a failed calculation does not leave the indicator
        // showing.
        L.d(TAG, error);
        mContext.showHideProgress(false);
    }

    @Subscribe
    public void onEvent(String event) {
        L.d(getClass().getSimpleName(), event);
    }
}
