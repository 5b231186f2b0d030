/*
 * Fills the result screen from the launching intent's extras and handles its three clicks. Each
 * result extra is split at the text of the str_skin_care_tips resource: the part before it is the
 * result and the part after it is the tips. onNewIntent repeats this when the activity receives a
 * new intent. clickFrom and isSkinProfile are read from the intent and later used by the click
 * listeners: retake starts SurveyFormActivity, while done and back both go through
 * handleBackPress, which chooses finish, home or default back from clickFrom.
 */
package com.norsato.features.form.surveyresult;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norsato.R;
import com.norsato.features.form.SurveyFormActivity;
import com.norsato.features.home.HomeActivity;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.util.Util;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class SurveyResultPresenter extends BasePresenter<SurveyResultPresenter, SurveyResultActivity> {

    @Model
    SurveyResultModel mSurveyModel;
    /**
     * Set only in onCreatePresenter; onNewIntent leaves it alone, so the value from creation
     * decides handleBackPress.
     */
    private String clickFrom;
    private String isSkinProfile;
    @AutoDispose
    private Property<Disposable> mClicksDisposable;
    private String strObect;

    public SurveyResultPresenter() {
    }

    @Override
    public void onCreatePresenter(Bundle savedInstanceState) {

        L.d(getClass(), "On Create");
        Intent intent=getBaseView().getIntent();
        String[] descriptionResult;
        String[] descriptionResultSkinType;
        if (intent!=null){
            // The extras resultSensitivity and resultSkinType must be present, since split runs on
            // them directly. String.split treats the marker as a regular expression and drops
            // trailing empty parts. With marker M, "R M T" gives [R, T], while both "R" and "R M"
            // give [R], which leads to str_na.
            descriptionResult=intent.getStringExtra("resultSensitivity").split(getBaseView().getResources().getString(R.string.str_skin_care_tips));
            isSkinProfile=intent.getStringExtra("isSkinProfile");
            String typeSensitivity=intent.getStringExtra("typeSensitivity");
            String result_type_skin=intent.getStringExtra("resultSkinType");
            String typeSkinchkup=intent.getStringExtra("typeSkinType");
            descriptionResultSkinType=result_type_skin.split(getBaseView().getResources().getString(R.string.str_skin_care_tips));
            String sensitivityTips=null,sensitivityTypeResult=null,typeSkinTypeTips=null,sensitivityTypeskinTypeResult=null;
            sensitivityTypeResult=descriptionResult[0];
            // Only index 1 is used, so any text after a second marker is not shown.
            if (descriptionResult.length>1){
                sensitivityTips=descriptionResult[1];
                getBaseView().txtSkinCareSensitivityTips.setText(sensitivityTips.trim());
            }else {
                getBaseView().txtSkinCareSensitivityTips.setText(R.string.str_na);
            }
            sensitivityTypeskinTypeResult=descriptionResultSkinType[0];
            if (descriptionResultSkinType.length>1){
                typeSkinTypeTips=descriptionResultSkinType[1];
                getBaseView().txtSkinCareSkinTypeTips.setText(typeSkinTypeTips.trim());
            }else {
                getBaseView().txtSkinCareSkinTypeTips.setText(R.string.str_na);
            }
            getBaseView().txtSensitivityType.setText(typeSensitivity);
            getBaseView().txtSensitivityTypeResult.setText(sensitivityTypeResult.trim());

            getBaseView().txtSkinTypeContent.setText(typeSkinchkup);
            getBaseView().txtSkinTypeResult.setText(sensitivityTypeskinTypeResult.trim());
            clickFrom=intent.getStringExtra(getBaseView().getResources().getString(R.string.str_click_from));
            // object is read only when the extra exists, so strObect stays null otherwise.
            if (getBaseView().getIntent().hasExtra("object")){
                strObect=getBaseView().getIntent().getStringExtra("object");
            }
        }else {
            // With no intent, the two tips views keep whatever text the layout gave them; only the
            // type and result views are blanked.
            getBaseView().txtSensitivityType.setText("");
            getBaseView().txtSensitivityTypeResult.setText("");

            getBaseView().txtSkinTypeContent.setText("");
            getBaseView().txtSkinTypeResult.setText("");
        }

        getBaseView().txtTakeQuizAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(v);
                Intent surveyIntent=new Intent(getBaseView(),SurveyFormActivity.class);
                // The click-from value is forwarded under the literal key "clickFrom", along with
                // isSkinProfile, so the survey can route the user the same way.
                surveyIntent.putExtra("clickFrom",clickFrom);
                surveyIntent.putExtra("isSkinProfile",isSkinProfile);
                getBaseView().startActivity(surveyIntent);
            }
        });
        getBaseView().btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(v);

                handleBackPress();

            }
        });
        getBaseView().btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(v);

                handleBackPress();

            }
        });
    }

    private void handleBackPress() {
        // A start from the pre-question flow finishes this screen, then posts the String event
        // "fromsurveyresult" on the default EventBus for subscribers elsewhere to react to.
        if (clickFrom!=null&&clickFrom.equalsIgnoreCase("Prequestion")){
            getBaseView().finish();
            EventBus.getDefault().post("fromsurveyresult");
        }else {
            // A start from registration opens HomeActivity and closes every activity in the task,
            // so back cannot return to the sign-up screens.
            if (clickFrom!=null&&clickFrom.equalsIgnoreCase("register")){
                Intent homeIntent=new Intent(getBaseView(), HomeActivity.class);
                getBaseView().startActivity(homeIntent);
                getBaseView().finishAffinity();
            }else {
                // Falls back to the activity's own onBackPressed, which checks its click-from
                // extra again, and then calls superOnBackPressed.
                getBaseView().onBackPressed();
                getBaseView().superOnBackPressed();
            }
        }

    }


    /**
     * Repeats the on-create display for a new intent delivered to the existing activity. Like on
     * creation, it needs both result extras to be present. It does not refresh clickFrom or
     * strObect.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String[] descriptionResult;
        String[] descriptionResultSkinType;

        if (intent!=null){

             descriptionResult=intent.getStringExtra("resultSensitivity").split(getBaseView().getResources().getString(R.string.str_skin_care_tips));
            isSkinProfile=intent.getStringExtra("isSkinProfile");
            String typeSensitivity=intent.getStringExtra("typeSensitivity");
            String result_type_skin=intent.getStringExtra("resultSkinType");
            String typeSkinchkup=intent.getStringExtra("typeSkinType");
            descriptionResultSkinType=result_type_skin.split(getBaseView().getResources().getString(R.string.str_skin_care_tips));
            String typeSkinTypeTips=null,sensitivityTypeResult=null,sensitivityTips=null,sensitivityTypeskinTypeResult=null;
            sensitivityTypeResult=descriptionResult[0];
            // As on creation, a result without text after the tips marker shows str_na for its
            // tips.
            sensitivityTips=descriptionResult.length>1?descriptionResult[1].trim():getBaseView().getResources().getString(R.string.str_na);
            sensitivityTypeskinTypeResult=descriptionResultSkinType[0];
            typeSkinTypeTips=descriptionResultSkinType.length>1?descriptionResultSkinType[1].trim():getBaseView().getResources().getString(R.string.str_na);

            getBaseView().txtSensitivityType.setText(typeSensitivity);
            getBaseView().txtSensitivityTypeResult.setText(sensitivityTypeResult.trim());
            getBaseView().txtSkinCareSensitivityTips.setText(sensitivityTips);
            getBaseView().txtSkinTypeContent.setText(typeSkinchkup);
            getBaseView().txtSkinTypeResult.setText(sensitivityTypeskinTypeResult.trim());
            getBaseView().txtSkinCareSkinTypeTips.setText(typeSkinTypeTips);
        }else {
            getBaseView().txtSensitivityType.setText("");
            getBaseView().txtSensitivityTypeResult.setText("");
            getBaseView().txtSkinTypeContent.setText("");
            getBaseView().txtSkinTypeResult.setText("");
        }




    }
}
