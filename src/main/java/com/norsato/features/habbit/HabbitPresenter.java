/*
 * Drives the habit settings screen. On creation it resolves the user id, seeds default choices,
 * requests the saved settings and wires the radio groups and buttons. Radio listeners push each
 * choice into HabbitModel, Done validates and saves, and both API replies return through
 * onCallback, which routes on the action name. Loading saved settings checks radio buttons, which
 * fires the radio listeners and so refreshes the model's choices as well.
 */
package com.norsato.features.habbit;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.norsato.R;
import com.norsato.components.model.habbit.HabitResModel;
import com.norsato.components.model.habbit.Response;
import com.norsato.components.model.login.facebook.SocialIdModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;

import org.greenrobot.eventbus.EventBus;

public class HabbitPresenter extends BasePresenter<HabbitPresenter, HabbitActivity> implements ApiCallback {

    @Model
    HabbitModel habbitModel;
    private String TAG = getClass().getSimpleName();
    private String scid;
    /**
     * These tags go out with each request and are matched in onCallback, so changing one without
     * the other leaves its reply unhandled.
     */
    private String actionName = "saveUserSettings";
    private String actionNameGetUser = "getUserSettings";

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);

        // The stored id defaults to empty, and an empty or null id falls back to "1" below, so
        // requests always carry some id.
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");

        if (scid == null || scid.equalsIgnoreCase("")) {

            scid = "1";
        }

        // Defaults used if the user saves without touching the radios: soth "0", view "1".
        habbitModel.mSelectGroupOption.set("0");
        habbitModel.mSelectShareOption.set("1");

        // If this runs on the main thread, the reply is delivered only after this method returns,
        // so the listeners set below are already attached when onCallback checks buttons.
        getUserSettingsFromApi();

        getBaseView().radioGpGroupData.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                L.d(TAG, habbitModel.getValueForGroupData(getBaseView(), getBaseView().radioGpGroupData));

                // Picking the option labelled str_app_introduce clears the campaign code.
                // getValueForGroupData runs twice here and sets the model the same way both times.
                if (habbitModel.getValueForGroupData(getBaseView(), getBaseView().radioGpGroupData).equalsIgnoreCase(getBaseView().getResources().getString(R.string.str_app_introduce))) {
                    getBaseView().edtCampiagnCode.setText("");

                }

            }
        });


        getBaseView().radioGpShareData.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                L.d(TAG, habbitModel.getValueForShareData(getBaseView(), getBaseView().radioGpShareData));
            }
        });


        getBaseView().btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A campaign code is required only for group option "1". With "1" and an empty
                // field, a toast asks for the code and nothing is sent; with "0" the save goes
                // ahead even with an empty code.
                if (habbitModel.mSelectGroupOption.get().equalsIgnoreCase("1") && getBaseView().edtCampiagnCode.getText().toString().isEmpty()) {
                    Toast.makeText(getBaseView(), R.string.input_the_c_code, Toast.LENGTH_LONG).show();
                }else {
                    saveUserSettingsApi();
                }

            }
        });

        getBaseView().btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls superOnBackPressed directly instead of going through the activity's
                // onBackPressed.
                getBaseView().superOnBackPressed();
            }
        });

    }

    /**
     * Progress is shown only when a request is sent, and onCallback or onError hides it. Offline,
     * the user gets a toast and nothing is sent.
     */
    private void saveUserSettingsApi() {
        if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
            getBaseView().showHideProgress(true);

            habbitModel.saveUserSettings(actionName, this, scid,getBaseView().edtCampiagnCode.getText().toString());

        } else {

            L.d(TAG, "Internet connection required.");
            Toast.makeText(getBaseView(), R.string.not_connected, Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Same network check and progress handling as saveUserSettingsApi, used here to load the
     * stored settings.
     */
    private void getUserSettingsFromApi() {

        if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {

            getBaseView().showHideProgress(true);

            habbitModel.getSavedUserSettings(actionNameGetUser, this, scid);

        } else {

            L.d(TAG, "Internet connection required.");
            Toast.makeText(getBaseView(), R.string.not_connected, Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public void onCallback(String actionName, Object event) {

        // Routes replies by the action name handed to the model; a name matching neither tag is
        // ignored.
        if (actionName.equalsIgnoreCase(this.actionName)) {

            // Execution comes here when the save request returns.

            try {

                // stops the progress.
                getBaseView().showHideProgress(false);

                SocialIdModel socialIdModel = (SocialIdModel) event;
                // Success means getSuccess equals "true", ignoring case. The server's description
                // is toasted on both paths, and on success the result is also posted on the
                // default EventBus before the screen closes.
                if (socialIdModel != null && socialIdModel.getSuccess() != null && socialIdModel.getSuccess().equalsIgnoreCase("true")) {

                    // shows the server's description message
                    showErrorToast(socialIdModel);

                    EventBus.getDefault().post(socialIdModel);

                    getBaseView().finish();

                } else {

                    // shows the server's description message
                    showErrorToast(socialIdModel);

                    L.d(TAG, "SocialIdModel :- " + socialIdModel + "Server Response :- " + socialIdModel.getSuccess());
                }

            } catch (Exception e) {

                e.printStackTrace();
                L.d(TAG, e.getMessage());

            }

        } else if (actionName.equalsIgnoreCase(this.actionNameGetUser)) {

            // Execution comes here when the saved settings are returned.

            try {

                getBaseView().showHideProgress(false);

                HabitResModel habitResModel = (HabitResModel) event;

                if (habitResModel != null && habitResModel.getSuccess() != null && habitResModel.getSuccess().equalsIgnoreCase("true")) {

                    Response response = habitResModel.getResponse();

                    if (response != null) {

                        // A soth of "1" checks the POTC button and fills in any non-null campaign
                        // code, while any other value, null included, checks the people-intro
                        // button. Likewise a view of "1" checks Yes and anything else checks No.
                        if (response.getSoth() != null && response.getSoth().equalsIgnoreCase("1")) {

                            getBaseView().radioPotc.setChecked(true);

                            if(response.getCcode()!=null) {
                                getBaseView().edtCampiagnCode.setText(response.getCcode());
                            }

                        } else {
                            getBaseView().radioPeopleIntro.setChecked(true);
                        }

                        if (response.getView() != null && response.getView().equalsIgnoreCase("1")) {

                            getBaseView().radioYes.setChecked(true);

                        } else {

                            getBaseView().radioNo.setChecked(true);
                        }
                    }

                } else {

                    L.d(TAG, "HabitResModel :- " + habitResModel + "Server Response :- " + habitResModel.getSuccess());
                }

            } catch (Exception e) {

                e.printStackTrace();
                L.d(TAG, e.getMessage());

            }
        }
    }

    /**
     * Toasts the response description when it is non-empty and only logs it otherwise; this runs
     * after both successful and failed saves.
     */
    private void showErrorToast(SocialIdModel socialIdModel) {

        com.norsato.components.model.login.facebook.Response response = socialIdModel.getResponse();
        if (response.getDescription() != null && !response.getDescription().isEmpty()) {

            Toast.makeText(getBaseView(), response.getDescription(), Toast.LENGTH_LONG).show();

        } else {

            L.d(TAG, "Description :- " + response.getDescription());
        }
    }

    @Override
    public void onError(String errorMessage) {
        // A failure only hides the progress and logs the message, and the user sees nothing.
        getBaseView().showHideProgress(false);
        L.d(TAG, "Error :- " + errorMessage);

    }
}
