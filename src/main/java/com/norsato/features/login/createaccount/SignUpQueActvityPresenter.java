/*
 * Presents a two-question profile questionnaire and submits the answers. On creation it reads the
 * optional "from" extra, loads scid from secure preferences, sets up two two-column grids, and
 * requests the questions 100 ms later. Every reply comes back through onCallback, dispatched by
 * its method tag. "PreQue" fills the grids. "updateProfile" either returns RESULT_OK to the caller
 * or, on success, requests the welcome notification. A 200 response to that notification opens
 * HomeActivity and clears the task. onError hides the progress indicator and shows the message.
 */
package com.norsato.features.login.createaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.register.UploadImage;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.login.createaccount.model.Datum;
import com.norsato.features.login.createaccount.model.ProfileQuestionsModel;
import com.norsato.features.verify.RegisterOtpModel;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.util.Utilities;

import java.util.List;

public class SignUpQueActvityPresenter extends BasePresenter<SignUpQueActvityPresenter, SignUpQueActivity>
        implements ApiCallback {

    @Model
    CreateAccountModel mCreateAccountModel;

    boolean isFirstQue = true;
    /**
     * Set by the "PreQue" reply; the submit button sends its full data list, so submitting relies
     * on that reply having arrived.
     */
    ProfileQuestionsModel profileQuestionsModelFinal;

    PurposeQueAdapter purposeQueAdapter;
    /**
     * Stays null until a successful "PreQue" reply, so until then the submit button does nothing.
     */
    PurposeQueSecAdapter purposeQueAdapter2;
    String scid;

    /**
     * When "from" is "Profile" or "FROMLOGIN" (either case), the update reply closes this screen
     * with RESULT_OK; otherwise it stays null and the welcome-notification flow runs.
     */
    String mFrom = null;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);

        setTextSize();
        if (getBaseView().getIntent().hasExtra("from")) {
            mFrom = getBaseView().getIntent().getStringExtra("from");
        }
        // A missing or empty stored scid falls back to "1", which is sent with every request this
        // presenter makes.
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if (scid == null || scid.equalsIgnoreCase("")) {
            scid = "1";
        }

        // Each question's options are laid out two per row, in a separate grid per question.
        GridLayoutManager firstGridLayoutManager = new GridLayoutManager(getBaseView(), 2);
        getBaseView().list_view_que.setLayoutManager(firstGridLayoutManager);
        getBaseView().list_view_que.hasFixedSize();

        GridLayoutManager secondGridLayoutManager = new GridLayoutManager(getBaseView(), 2);
        getBaseView().list_view_que_second.setLayoutManager(secondGridLayoutManager);
        getBaseView().list_view_que_second.hasFixedSize();

        getBaseView().sub_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (purposeQueAdapter2 != null) {
                    // Only the second adapter's selection state decides whether submission goes
                    // ahead; if nothing is selected, a short toast asks for at least one choice.
                    if (purposeQueAdapter2.getData().isSelected) {
                        getBaseView().showHideProgress(true);
                        List<Datum> datumList = profileQuestionsModelFinal.getResponse().getData();
                        mCreateAccountModel.updateProfileQuestions(SignUpQueActvityPresenter.this, "updateProfile", scid,datumList);
                    } else {
                        Toast.makeText(getBaseView().getApplicationContext(), getBaseView().getString(R.string.pls_sel_least_one), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // The fetch is posted to run 100 ms after creation rather than inline, and the progress
        // indicator stays up until a reply or error arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                getBaseView().showHideProgress(true);
                mCreateAccountModel.getProfileQuestions(SignUpQueActvityPresenter.this, "PreQue", scid);
            }
        }, 100);

    }

    private void nextQue() {
        getBaseView().list_view_que.setVisibility(View.GONE);
        getBaseView().list_view_que_second.setVisibility(View.VISIBLE);
        getBaseView().header_txt_view.setText(getBaseView().getString(R.string.your_concern_skin));
    }

    private void setTextSize() {

        getBaseView().header_txt_view.setTextSize(Utilities.pixelsToSp(20));

        getBaseView().sub_txt_view.setTextSize(Utilities.pixelsToSp(12));

        getBaseView().sub_btn.setTextSize(Utilities.pixelsToSp(16));

        Utilities.setFont(getBaseView().header_txt_view, "FONT_SEMI_BOLD");
        Utilities.setFont(getBaseView().sub_txt_view, "FONT_SEMI_BOLD");
        Utilities.setFont(getBaseView().sub_btn, "FONT_MEDIUM");

    }

    @Override
    public void onCallback(String method, Object result) {

        // Tags are matched case-insensitively against the strings this presenter passed to the
        // model when it made each request.
        if (method.equalsIgnoreCase(Constants.ApiAction.GetWelcomeNotification)) {
            getBaseView().showHideProgress(false);
            UploadImage uploadImage = (UploadImage) result;

            // Only response code 200 counts as success; finishAffinity then also closes the
            // activities below this one in the task, so Back from home does not return to sign-up.
            if (uploadImage != null && uploadImage.getResponseCode() == 200 ) {
                L.e(this.getClass(), uploadImage.getResponse());
                Intent intent = new Intent(getBaseView(), HomeActivity.class);
                getBaseView().startActivity(intent);
                getBaseView().finishAffinity();
            } else {
                Toast.makeText(getBaseView(), uploadImage.getResponse(),
                        Toast.LENGTH_LONG).show();
            }

        } else if (method.equalsIgnoreCase("updateProfile")) {
            // The reply is handled only while the view is still available.
            if (getBaseView() != null) {
                getBaseView().showHideProgress(false);

                RegisterOtpModel registerOtpModel = (RegisterOtpModel) result;
                Toast.makeText(getBaseView(), registerOtpModel.getResponse().getDescription(),
                        Toast.LENGTH_LONG).show();

                // Both caller types finish with RESULT_OK and an empty intent whatever the
                // server's success flag says, so the welcome notification is never requested for
                // them.
                if (mFrom != null && mFrom.equalsIgnoreCase("Profile")) {
                    Intent intent = new Intent();
                    getBaseView().setResult(Activity.RESULT_OK, intent);
                    getBaseView().finish();
                    return;
                } else if (mFrom != null && mFrom.equalsIgnoreCase("FROMLOGIN")) {
                    Intent intent = new Intent();
                    getBaseView().setResult(Activity.RESULT_OK, intent);
                    getBaseView().finish();
                    return;
                }

                // Success is the string "true", compared case-insensitively; any other value ends
                // the flow here after the toast.
                if (registerOtpModel != null && registerOtpModel.getSuccess().equalsIgnoreCase("true")) {
                    getBaseView().showHideProgress(true);
                    mCreateAccountModel.getWelcomeNotification(
                            SignUpQueActvityPresenter.this,
                            Constants.ApiAction.GetWelcomeNotification, scid);

                }

            }
        } else if (method.equalsIgnoreCase("PreQue")) {
            profileQuestionsModelFinal = (ProfileQuestionsModel) result;
            getBaseView().showHideProgress(false);

            // On failure, progress is hidden and nothing else happens, so both grids stay empty.
            if (profileQuestionsModelFinal != null && profileQuestionsModelFinal.getSuccess().equalsIgnoreCase("true")) {
                List<Datum> datumList = profileQuestionsModelFinal.getResponse().getData();
                // Entry 0 fills the first grid and entry 1 fills the second, so the response must
                // contain at least two questions.
                Datum firstQuestion = datumList.get(0);
                Datum secondQuestion = datumList.get(1);
                purposeQueAdapter = new PurposeQueAdapter(firstQuestion.getOptions());
                getBaseView().list_view_que.setAdapter(purposeQueAdapter);

                purposeQueAdapter2 = new PurposeQueSecAdapter(secondQuestion.getOptions());
                getBaseView().list_view_que_second.setAdapter(purposeQueAdapter2);

                getBaseView().showHideProgress(false);
            }
        }

    }

    @Override
    public void onError(String error) {
        // Every failed request goes through here: the progress indicator is hidden and the error
        // text is shown briefly, with no retry.
        getBaseView().showHideProgress(false);
        Toast.makeText(getBaseView(), error,
                Toast.LENGTH_SHORT).show();
    }
}
