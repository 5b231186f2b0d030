/*
 * Drives the water-intake intro screen: on creation it reconfigures the HomeActivity toolbar,
 * resolves the scid from secure preferences, wires the Continue button and may launch the stepper
 * tutorial. Continue asks WaterSettingFragmentModel for the saved drinking survey and passes this
 * presenter as the ApiCallback, so the reply comes back through onCallback or onError tagged with
 * the same action string. A reply pops the intro off the back stack. It then pushes the summary
 * screen when answers exist, or calls openWaterSettingPage, which counts visits in secure
 * preferences to choose between the setting and summary screens.
 */
package com.norsato.features.home.water;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.model.water.Response;
import com.norsato.components.model.water.WaterDrinkSurveyModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.home.HomeActivity;
import com.norsato.stepper.controller.StepperDialog;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;

public class WaterIntroFragmentPresenter extends BasePresenter<WaterIntroFragmentPresenter, WaterIntroFragment> implements ApiCallback {
    /**
     * Action tag handed to the model with the request and matched, ignoring case, in onCallback
     * and onError(action, message) to recognise the reply.
     */
    private final String API_ACTION_GET_WDS = "getWaterSettingData";
    private String scid;
    @Model
    WaterSettingFragmentModel waterSettingFragmentModel;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);

        BeautyApplication.getInstance().logFirebaseScreen(getBaseView().getActivity(), "Water_Intake_Rewards_Page");

        ((HomeActivity) getBaseView().getActivity()).txtHomeTitle.setVisibility(View.GONE);
        ((HomeActivity) getBaseView().getActivity()).txtHomeTitle.setText(getBaseView().getResources().getString(R.string.str_water_drinking));

        ((HomeActivity) getBaseView().getActivity()).notification_btn.setVisibility(View.GONE);
        ((HomeActivity) getBaseView().getActivity()).btnMoreNew.setVisibility(View.GONE);
        ((HomeActivity) getBaseView().getActivity()).llMore.setVisibility(View.GONE);
        ((HomeActivity) getBaseView().getActivity()).ic_user.setVisibility(View.GONE);
        ((HomeActivity) getBaseView().getActivity()).llBackButton.setVisibility(View.VISIBLE);
        // An absent or empty stored scid falls back to "1"; for example, with no "scid" entry
        // every survey request sends "1".
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if (scid.equalsIgnoreCase("")) {
            scid = "1";
        }

        // Each tap issues a fresh request with isFirst true, so the progress indicator is shown
        // again on every tap.
        getBaseView().btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BeautyApplication.getInstance().logFirebaseEvent("Water_Intake_Rewards_Continue_Button", "clicked");
                hitApiWaterDrinkSurvey(true);
            }
        });

        // A stored count of 0 (also the default when the key is missing) or below shows the
        // tutorial; this class only reads the key and never writes it.
        int mStepCountS = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("STR_STEP_TUT_COUNT", 0);
        if (mStepCountS <= 0) {
            // show the stepper tutorial; request code 8756 is checked in onActivityResult
            Intent intent = new Intent(getBaseView().getContext(), StepperDialog.class);
            intent.putExtra("from", "water");
            getBaseView().startActivityForResult(intent, 8756);
        }
    }

    /**
     * Offline, the only results are a log line and a long toast: no progress is shown and neither
     * callback fires. Online, the progress indicator is toggled with isFirst before the model
     * call.
     */
    private void hitApiWaterDrinkSurvey(boolean isFirst) {
        if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
            ((HomeActivity) getBaseView().getActivity()).showHideProgress(isFirst);
            waterSettingFragmentModel.getWaterDrinkingSurvey(this, API_ACTION_GET_WDS, scid);
        } else {
            L.e(getClass(), "Internet Connection Required");
            Toast.makeText(getBaseView().getActivity(), R.string.not_connected, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCallback(String action, Object result) {
        // Any exception inside, including a ClassCastException if result is not a
        // WaterDrinkSurveyModel, is caught and logged rather than propagated to the caller.
        try {
            // A reply that arrives when the view is absent pushes nothing and only logs the view's
            // string form.
            if (getBaseView() != null && getBaseView() instanceof WaterIntroFragment) {
                if (action.equalsIgnoreCase(API_ACTION_GET_WDS)) {
                    ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
                    // The intro is popped in every reply branch, before either next screen is
                    // pushed.
                    getBaseView().getActivity().getSupportFragmentManager().popBackStack();

                    WaterDrinkSurveyModel waterDrinkSurveyModel = (WaterDrinkSurveyModel) result;
                    // Success means the string "true" in any case; a null model or any other
                    // value, such as "false", falls through to openWaterSettingPage.
                    if (waterDrinkSurveyModel != null && "true".equalsIgnoreCase(waterDrinkSurveyModel.getSuccess())) {
                        Response response = waterDrinkSurveyModel.getResponse();
                        // At least one stored answer sends the user straight to the summary; a
                        // null response or a null or empty list leads to the setting flow.
                        if (response != null && response.getQuestionAnswers() != null && response.getQuestionAnswers().size() > 0) {

                            WaterSummaryFragment waterSummaryFragment = new WaterSummaryFragment();
                            ((HomeActivity) getBaseView().getActivity()).pushFragment(waterSummaryFragment, R.id.container);
                        } else {
                            openWaterSettingPage();
                            L.e(getClass(), "Response is null or Response is false or Watery  Survey not Fill");
                        }
                    } else {
                        openWaterSettingPage();
                        L.e(getClass(), "WaterDrinkSurveyModel is null or Response is false or Watery  Survey not Fill");
                    }
                }
            } else {
                L.e(getClass().getSimpleName(), "getBaseView():--" + String.valueOf(getBaseView()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.e(getClass().getSimpleName(), e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation: it restores the title text and makes the
        // toolbar and its container visible, but leaves the title view's visibility as it is.
        if (getBaseView() != null && getBaseView() instanceof WaterIntroFragment) {

            ((HomeActivity) getBaseView().getActivity()).txtHomeTitle.setText(getBaseView().getResources().getString(R.string.str_water_drinking));
            ((HomeActivity) getBaseView().getActivity()).toolbar.setVisibility(View.VISIBLE);
            ((HomeActivity) getBaseView().getActivity()).toolbarContainer.setVisibility(View.VISIBLE);
        } else {
            L.e(getClass().getSimpleName(), "getBaseView():--" + String.valueOf(getBaseView()));
        }
    }

    @Override
    public void onError(String message) {
        // Only hides the progress indicator; unlike the two-argument variant it never navigates.
        L.d(getClass(), message);
        if (getBaseView() != null && getBaseView() instanceof WaterIntroFragment) {
            ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
        } else {
            L.e(getClass().getSimpleName(), "getBaseView():--" + String.valueOf(getBaseView()));
        }
    }

    @Override
    public void onError(String action, String message) {
        L.d(getClass(), message);
        if (getBaseView() != null && getBaseView() instanceof WaterIntroFragment) {
            ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
            // An error text containing the str_check_object resource string is handled like an
            // unfilled survey and opens the setting flow; any other error leaves the user on the
            // intro screen with only a log line.
            if (message.contains(getBaseView().getResources().getString(R.string.str_check_object))) {
                openWaterSettingPage();
            } else {
                L.d(getClass(), "Error msg:-" + message);
            }
        } else {
            L.e(getClass().getSimpleName(), "getBaseView():--" + String.valueOf(getBaseView()));
        }
    }

    private void openWaterSettingPage() {
        // Counter walk: a stored 0 becomes 1 and shows WaterSettingFragment, 1 becomes 2 and shows
        // it again, and from 2 on the summary is pushed with the counter left unchanged. So this
        // path shows the setting screen at most twice.
        int mCountOpenWaterSetting = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("STR_WATER_SETTING_COUNT", 0);
        if (mCountOpenWaterSetting > 1) {
            WaterSummaryFragment waterSummaryFragment = new WaterSummaryFragment();
            ((HomeActivity) getBaseView().getActivity()).pushFragment(waterSummaryFragment, R.id.container);

        } else {
            SecurePreferencesManager.getInstance().putInt("STR_WATER_SETTING_COUNT", mCountOpenWaterSetting + 1);
            WaterSettingFragment waterSettingFragment = new WaterSettingFragment();
            ((HomeActivity) getBaseView().getActivity()).pushFragment(waterSettingFragment, R.id.container);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the tutorial's request code is handled; "isDone" defaults to false when the extra
        // is missing.
        if (requestCode == 8756) {
            if (data != null && data.hasExtra("isDone")) {
                boolean isDone = data.getBooleanExtra("isDone", false);
            }
        }
    }
}
