/*
 * Shows the second page of survey questions from the list the first page passed in, then moves on
 * to the third page or submits. onCreatePresenter decodes the survey type and the JSON question
 * list from the fragment arguments, sets up the list view, resolves the scid, wires the button and
 * finally puts this page's questions into the adapter. For the allergy survey the button pushes
 * SurveyQuestions3Fragment with the same list. For the type survey it calls the skin type
 * calculation, and a successful response opens SurveyAnswerActivity and finishes the question
 * activity.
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
import com.norsato.components.model.survey.calculateSkinType.CalculateSkinType;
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

public class SurveyQuestion2Presenter extends BasePresenter<SurveyQuestion2Presenter, SurveyQuestions2Fragment> implements ApiCallback {
    private String TAG = getClass().getSimpleName();
    private SurveyQuestionActivity mContext;
    private String SurveyQuestionsApi = "SurveyQuestionsApi";
    /**
     * Request tags passed to the API model and matched in onCallback to tell the two calculation
     * results apart.
     */
    private String calculateSkinSensitivity = "calculateSkinSensitivity";
    private String calculateSkinType = "calculateSkinType";
    private String scid;
    @Model
    SurveyApiModel surveyApiModel;
    private SurveyQuestionAdapter surveyQuestionAdapter;
    private String surveyType;
    /**
     * Decoded from the "globalList" argument; it holds every question in server order, and
     * setDataToAdapter reads this page's items from it by fixed index.
     */
    private ArrayList<Data> gloabalList;

    private boolean allfilled = true;

    @Override
    protected void onCreatePresenter(Bundle bundle) {
        super.onCreatePresenter(bundle);
        // Logs the size of the shared Constants.globalListPostReq list, which is what the
        // calculation request sends.
        L.d("tagPRE", String.valueOf(Constants.globalListPostReq.size()));
        mContext = (SurveyQuestionActivity) getBaseView().getActivity();
        Bundle arguments = getBaseView().getArguments();
        surveyType = arguments.getString("Type");
        String datalist = arguments.getString("globalList");


        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds Data
        // objects and not untyped maps.
        gloabalList = new Gson().fromJson(datalist, new TypeToken<ArrayList<Data>>() {
        }.getType());




        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getBaseView().getActivity());
        getBaseView().recycler_view_sq2.setLayoutManager(mLayoutManager);
        getBaseView().recycler_view_sq2.setItemAnimator(new DefaultItemAnimator());
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        // An empty stored scid falls back to "1".
        if (scid.equalsIgnoreCase("")) {
            scid = "1";
        }

        if (surveyType != null && surveyType.equalsIgnoreCase("ALLERGY_SURVEY")) {
            getBaseView().third_rl.setVisibility(View.VISIBLE);
            getBaseView().third_view.setVisibility(View.VISIBLE);
        } else if (surveyType != null && surveyType.equalsIgnoreCase("TYPE_SURVEY")) {
            getBaseView().third_rl.setVisibility(View.GONE);
            getBaseView().third_view.setVisibility(View.GONE);
            // The type survey ends on this page, so the button is relabelled as submit.
            getBaseView().next_frag2.setText(R.string.str_submit);

        }

        getBaseView().next_frag2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Relies on the adapter built at the end of onCreatePresenter. For the allergy
                // survey it checks every shown answer and forwards the unchanged list to the third
                // page.
                if (surveyType.equalsIgnoreCase("ALLERGY_SURVEY")) {
                    // Stops at the first null or empty answer; an empty page keeps the earlier
                    // value of allfilled.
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
                        SurveyQuestions3Fragment surveyQuestions3Fragment = new SurveyQuestions3Fragment();
                        surveyQuestions3Fragment.setArguments(bundle);
                        ((SurveyQuestionActivity) getBaseView().getActivity()).pushFragment(surveyQuestions3Fragment, R.id.container);
                    } else {
                        Toast.makeText(mContext, R.string.str_age_reqiure, Toast.LENGTH_SHORT).show();
                    }
                } else {

                    for (Data data : surveyQuestionAdapter.getRecentModel()) {
                        if (data.getAnswer() == null || TextUtils.isEmpty(data.getAnswer())) {
                            allfilled = false;
                            break;
                        } else {
                            allfilled = true;
                        }
                    }
                    // The type survey submits from here and does not open a third page.
                    if (allfilled) {
                        calculateSkinTypeApi();
                    } else {
                        Toast.makeText(mContext, R.string.str_age_reqiure, Toast.LENGTH_SHORT).show();
                    }


                }
            }
        });

        // Runs after the listener is attached, but clicks are only handled after onCreatePresenter
        // returns, so the adapter is in place by then.
        setDataToAdapter(gloabalList, "2", surveyType);
    }


    /**
     * Sends the scid and the shared Constants.globalListPostReq list, not gloabalList; the result
     * returns to onCallback under the calculateSkinType tag. Without a connection it only logs and
     * shows a long toast.
     */
    private void calculateSkinTypeApi() {

        if (NetworkManager.getInstance().checkNetworkState(mContext)) {

            mContext.showHideProgress(true);
            surveyApiModel.calculateSkinType(SurveyQuestionActivity.baseActivity, calculateSkinType, this, scid, Constants.globalListPostReq);


        } else {
            L.d(TAG, "Internet connection required.");
            Toast.makeText(mContext, R.string.not_connected, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCallback(String apiName, Object response) {
        // Both calculation results are handled the same way: hide progress, then on a "true"
        // success string in any case pass the response as JSON plus the survey type to
        // SurveyAnswerActivity and finish the question activity so the questions are left behind.
        // Any other result hides progress and leaves the user on this page.
        if (apiName.equalsIgnoreCase(calculateSkinSensitivity)) {
            mContext.showHideProgress(false);
            CalculateSkinSensitivity modelResponse = (CalculateSkinSensitivity) response;
            if (modelResponse != null && modelResponse.getSuccess() != null && modelResponse.getSuccess().equalsIgnoreCase("true")) {
                Intent intent = new Intent(getBaseView().getActivity(), SurveyAnswerActivity.class);
                intent.putExtra("Type", surveyType);
                intent.putExtra("calculateSkinSensitivity", new Gson().toJson(modelResponse));
                getBaseView().startActivity(intent);
                ((SurveyQuestionActivity) getBaseView().getActivity()).finish();

            }

        } else if (apiName.equalsIgnoreCase(calculateSkinType)) {
            mContext.showHideProgress(false);
            CalculateSkinType modelResponse = (CalculateSkinType) response;
            if (modelResponse != null && modelResponse.getSuccess() != null && modelResponse.getSuccess().equalsIgnoreCase("true")) {
                Intent intent = new Intent(getBaseView().getActivity(), SurveyAnswerActivity.class);
                intent.putExtra("calculateSkinType", new Gson().toJson(modelResponse));
                intent.putExtra("Type", surveyType);
                getBaseView().startActivity(intent);
                ((SurveyQuestionActivity) getBaseView().getActivity()).finish();

            }
        }
    }


    /**
     * Page "2" shows items 3 to 5 for the allergy survey and items 2 and 3 for the type survey, so
     * the list must hold at least six or four questions. Example: a type survey with four
     * questions shows its last two here. Unlike the first page, surveyType must not be null here.
     */
    private void setDataToAdapter(List<Data> data, String page, String surveyType) {
        if (surveyType.equalsIgnoreCase("ALLERGY_SURVEY")) {
            if (page.equalsIgnoreCase("2")) {
                List<Data> listReq = new ArrayList<>();
                listReq.add(data.get(3));
                listReq.add(data.get(4));
                listReq.add(data.get(5));

                surveyQuestionAdapter = new SurveyQuestionAdapter(listReq, data.size());
                getBaseView().recycler_view_sq2.setAdapter(surveyQuestionAdapter);
            }
        } else if (surveyType.equalsIgnoreCase("TYPE_SURVEY")) {
            if (page.equalsIgnoreCase("2")) {
                List<Data> listReq = new ArrayList<>();
                listReq.add(data.get(2));
                listReq.add(data.get(3));

                surveyQuestionAdapter = new SurveyQuestionAdapter(listReq, data.size());
                getBaseView().recycler_view_sq2.setAdapter(surveyQuestionAdapter);
            }
        }

    }

    @Override
    public void onError(String error) {
        L.d(TAG, error);
        mContext.showHideProgress(false);
    }

    @Subscribe
    public void onEvent(String event) {
        L.d(getClass().getSimpleName(), event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
